package com.elrito.techtoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.elrito.techtoday.slides.ContentSlideFragment;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ContentServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The device plays any stream: a podcast chunk in a story prepares its stream.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        server = new ContentServer(0, Paths.get("stubs/server/data")).start();
        System.setProperty("com.elrito.techtoday.content_api_url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper while the app works, until it starts an activity of the given class. */
    private Intent awaitStart(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(type.getName())) return next;
            Thread.sleep(10);
        }
        fail("no " + type.getSimpleName() + " started");
        return null;
    }

    private MainActivity launch() throws InterruptedException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent deck = awaitStart(MainActivity.class);
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, deck).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return main;
    }

    @Test
    public void launcherSyncsTodaysStoriesIntoTheDeck() throws Exception {
        ViewPager pager = launch().findViewById(R.id.pager);
        MainPagerAdapter adapter = (MainPagerAdapter) pager.getAdapter();

        List<String> expected = List.of("Why quiet keyboards are back", "USB-C on everything, seen from social media",
                "A desk setup in pictures, sound and video", "AdSlideFragment", "Acme Phone X review",
                "Gadgets of the week", "We tested a robot vacuum", "FinalSlideFragment");
        assertEquals(expected.size(), adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment slide = (Fragment) adapter.instantiateItem(pager, i);
            if (slide instanceof ContentSlideFragment) {
                // The story's top, where a person starts reading it.
                ((RecyclerView) slide.getView().findViewById(R.id.chunked_content)).scrollToPosition(0);
                shadowOf(Looper.getMainLooper()).idle();
                List<String> texts = new ArrayList<>();
                collectTexts(slide.getView(), texts);
                assertTrue(expected.get(i) + " in " + texts, texts.contains(expected.get(i)));
            } else {
                assertEquals(expected.get(i), slide.getClass().getSimpleName());
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void aReadStoryKeepsItsMarkWhenTheStoriesReload() throws Exception {
        MainActivity main = launch();
        ViewPager pager = main.findViewById(R.id.pager);
        Object before = pager.getAdapter();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(ContentSlideFragment.ACTION_CONTENT_READ)
                .putExtra(ContentSlideFragment.ACTION_EXTRA_CONTENT_UUID, "uuid-a2"));

        main.realm.executeTransaction(realm -> { });
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(before, pager.getAdapter());
        assertTrue(main.session.isContentRead("uuid-a2"));
    }

    @Test
    public void aFailedSyncOpensTheDeckWithWhatTheStoreHolds() throws Exception {
        server.stop();
        ViewPager pager = launch().findViewById(R.id.pager);
        assertEquals(0, pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
    }
}
