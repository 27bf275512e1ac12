/*
 * Plays a story video end to end and checks the tracking hits the app's video tracker produces.
 * The test resets the player wrapper's static setup flag and starts the app with consent, so the
 * player configuration loads again. It then opens the video player from a story's play click,
 * presses the overlay's visible button, and polls until a completion hit appears. The recorded
 * hits are filtered to content actions, and their names are compared in order.
 */
package com.elrito.techtoday.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import com.elrito.android.videoplayer.R;
import com.elrito.android.videoplayer.UVPWrapper;
import com.elrito.android.videoplayer.VideoPlayerActivity;
import com.elrito.techtoday.NextStart;
import com.elrito.techtoday.model.Content;
import com.elrito.techtoday.slides.content.chunks.ContentTopViewModel;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.google.gson.Gson;
import g.a.a.d_2;
import host.StandIns;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;

/** The app's video tracker, as the app's start sets up the player wrapper with it. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrackerTest {
    /**
     * Shared by the class's only test; started once before it and stopped after.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIns.media();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Time passes as on a device: the player reports its progress every 500 ms of real time. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 40 s real-time limit. Each pass advances the main looper's clock by 100 ms and also
        // sleeps 100 ms, so looper time and wall time move together.
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /**
     * Depth-first search that returns the first ImageButton that is VISIBLE. Invisible buttons are
     * skipped, but the children of invisible layouts are still searched. Null means no such button
     * was found.
     */
    private static ImageButton button(View view) {
        if (view instanceof ImageButton && view.getVisibility() == View.VISIBLE) return (ImageButton) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageButton found = button(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void playedStoryVideosContentEventsReachTheTrackingContext() throws Exception {
        // the process starts anew, so its start sets up the player wrapper, as an earlier test's start did before
        ReflectionHelpers.setStaticField(UVPWrapper.class, "initialized", false);
        NextStart.withConsent(NextStart.OMNITURE);
        // Blocks until the player API holds configuration content, which shows the start's setup
        // has finished.
        waitFor(() -> UVPAPI.getInstance().getConfigurationFileContent() != null);
        // Drops hits recorded before this playback, so the list checked below holds only this
        // video's.
        d_2.sent.clear();
        Content content = new Gson().fromJson("{\"id\":\"v1\",\"title\":\"We tested a robot vacuum\",\"contentType\":\"video\","
                + "\"video\":{\"hlsUrl\":\"" + server.url("/hls/media.m3u8") + "\",\"duration\":10}}", Content.class);
        Activity story = Robolectric.buildActivity(Activity.class).setup().get();
        new ContentTopViewModel(story, content).handleVideoPlayClick(new View(story));
        // The play click starts an activity from the story, and its intent is what builds the
        // player activity.
        Intent intent = shadowOf(story).getNextStartedActivity();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        // Throws NullPointerException if the overlay holds no visible ImageButton.
        button(player.findViewById(R.id.video_overlay)).performClick();
        waitFor(() -> d_2.sent.stream().anyMatch(hit -> hit.startsWith("action videoContentComplete")));

        List<String> hits = new ArrayList<>(d_2.sent);
        hits.removeIf(hit -> !hit.startsWith("action videoContent"));
        List<String> names = new ArrayList<>();
        // Each hit begins with "action " (7 characters), so the name runs from index 7 to the next
        // space: "action videoContentPlay x" yields "videoContentPlay".
        for (String hit : hits) names.add(hit.substring(7, hit.indexOf(' ', 7)));
        assertEquals(List.of("videoContentPlay", "videoContentFirstQuartileReached", "videoContentSecondQuartileReached",
                "videoContentThirdQuartileReached", "videoContentComplete"), names);
        // The title must appear lowercased in the first content hit; the hit itself is the failure
        // message.
        assertTrue(hits.get(0), hits.get(0).contains("videoTitle=we tested a robot vacuum"));
    }
}
