package com.elrito.android.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galsavio.android.uvp.player.uvp_api.UVPAPITest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elrito.techtoday.model.Content;
import com.elrito.techtoday.slides.content.chunks.ContentTopViewModel;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.google.gson.Gson;
import host.StandIns;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    /**
     * Shared by every test in the class: startServer starts it once and stopServer stops it once,
     * so per-test code must not stop it.
     */
    private static StandInServer server;
    /**
     * A copy-on-write list lets indexOf and toString read it while the subscriber appends.
     */
    private final List<UVPEvent> events = new CopyOnWriteArrayList<UVPEvent>();
    private final EventHandlerInterface subscriber = new EventHandlerInterface() {
        @Override
        public void onEvent(UVPEvent event) {
            events.add(event);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIns.media();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // UVPAPI is reached through a single instance, so the subscription would outlive the test
        // without the unsubscribe in tearDown. Events of types other than 1, 2 and 9 never reach
        // the list.
        UVPAPI.getInstance().subscribeToEvents(subscriber, 1, 2, 9);
    }

    @After
    public void tearDown() throws Exception {
        UVPAPI.getInstance().unSubscribeFromEvents(subscriber);
    }

    /**
     * Returns the position of the first collected event with both this type and this sub-type, or
     * -1 when none has arrived. Comparing two results therefore gives the order of first
     * occurrences: events (1,1), (1,2), (2,1) give 0, 1 and 2.
     */
    private int indexOf(int type, int subType) {
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).getType() == type && events.get(i).getSubType() == subType) return i;
        }
        return -1;
    }

    /** A video story's play button, as the story's top view model handles its click. */
    private VideoPlayerActivity openFromStory(String hlsPath, String preRollPath) {
        // With no pre-roll the JSON gains nothing, so the video object holds only hlsUrl and
        // duration. A given path becomes a preRollUrl field on the server's address.
        String preRoll = preRollPath == null ? "" : ",\"preRollUrl\":\"" + server.url(preRollPath) + "\"";
        Content content = new Gson().fromJson("{\"id\":\"v1\",\"title\":\"We tested a robot vacuum\",\"contentType\":\"video\","
                + "\"video\":{\"hlsUrl\":\"" + server.url(hlsPath) + "\"" + preRoll + ",\"duration\":6}}", Content.class);
        // A plain activity stands in for the story screen; the view model only needs it as the
        // context it starts the player from.
        Activity story = Robolectric.buildActivity(Activity.class).setup().get();
        new ContentTopViewModel(story, content).handleVideoPlayClick(new View(story));
        // The intent the view model started is used as is, so the player receives the extras the
        // story path puts in it.
        Intent intent = shadowOf(story).getNextStartedActivity();
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first visible view
     * of the given class. A hidden match is skipped, but its children are still searched when it
     * is a ViewGroup. Null means no visible match, which the tests use to assert that a control is
     * gone.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ViewGroup overlay(Activity activity) {
        return activity.findViewById(R.id.video_overlay);
    }

    @Test
    public void storyVideoPlaysItsPreRollThenTheContentToItsEnd() throws Exception {
        VideoPlayerActivity activity = openFromStory("/hls/media.m3u8", "/vast/preroll.xml");

        // The first visible image button in the overlay is the one clicked to start playback.
        find(overlay(activity), ImageButton.class).performClick();
        // The wait needs both a (2,1) event and a visible seek bar. The next wait then needs a
        // (2,2) event.
        waitFor(() -> indexOf(2, 1) >= 0 && find(overlay(activity), SeekBar.class) != null, 40000);
        waitFor(() -> indexOf(2, 2) >= 0, 40000);

        // The events list is the failure message, so a wrong order prints the full sequence
        // received.
        assertTrue(events.toString(), indexOf(1, 1) >= 0 && indexOf(1, 1) < indexOf(1, 2) && indexOf(1, 2) < indexOf(2, 1));
    }

    @Test
    public void streamThatFailsShowsTheErrorOverlay() throws Exception {
        VideoPlayerActivity activity = openFromStory("/hls/missing.m3u8", null);

        find(overlay(activity), ImageButton.class).performClick();
        // Any visible TextView in the overlay ends the wait. The checks below require the image
        // button to be gone and the text to be non-empty.
        waitFor(() -> find(overlay(activity), TextView.class) != null, 30000);

        assertNull(find(overlay(activity), ImageButton.class));
        assertTrue(find(overlay(activity), TextView.class).getText().length() > 0);
    }

    @Test
    public void muteAndFullScreenBroadcastsChangeTheView() throws Exception {
        VideoPlayerActivity activity = openFromStory("/hls/media.m3u8", null);
        VideoPlayerView view = activity.findViewById(R.id.video_player_view);
        find(overlay(activity), ImageButton.class).performClick();
        waitFor(() -> indexOf(2, 1) >= 0 && find(overlay(activity), SeekBar.class) != null, 30000);
        // The id comes from the first (2,1) event, so UVPWrapper and PlayerStateReceiver below act
        // on the same player.
        String playerId = events.get(indexOf(2, 1)).getPlayerId();
        find(overlay(activity), ImageButton.class).performClick(); // pause

        // Muted: the tap-to-unmute overlay replaces the controls; a tap unmutes and brings them back.
        UVPWrapper.INSTANCE.getPlayer(playerId).setMuted(true);
        // The anonymous subclass exists only to call sendMuteStateChange for this activity and
        // player id. Idling the main looper afterwards runs whatever that call posted before the
        // overlay is checked.
        new PlayerStateReceiver(activity, playerId) { }.sendMuteStateChange(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.video_player_unmute_image));
        assertNull(find(overlay(activity), SeekBar.class));
        // The overlay itself is clicked, not one of its children.
        overlay(activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(overlay(activity), SeekBar.class));

        // The full-screen button opens the full-screen playback; back leaves it.
        activity.findViewById(R.id.video_player_fullscreen_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by its fragment tag, and the same tag confirms its removal after
        // back.
        DialogFragment fullScreen = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FullScreenPlayback");
        assertNotNull(fullScreen);
        assertEquals(TransitionState.StableOn, view.getFullScreenState());
        // Back goes to the dialog rather than the activity, so only the full-screen playback is
        // closed.
        fullScreen.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FullScreenPlayback"));
        assertEquals(TransitionState.StableOff, view.getFullScreenState());
    }
}
