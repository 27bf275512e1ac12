package com.elrito.techtoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.consent.ConsentFlowTest;
import com.elrito.android.webbrowser.WebBrowserActivity;
import com.elrito.techtoday.slides.ContentSlideFragment;
import com.onetrust.otpublisherssdk.OTPublishersSDKActivity;
import host.StandIns;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.ConsentServer;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ContentServer server;
    private ConsentServer consent;
    private int consentScreens;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The device plays any stream: a podcast chunk in a story prepares its stream.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        server = StandIns.content();
        // A fresh install: the store holds no stories an earlier test synced.
        Realm store = Realm.getInstance(new RealmConfiguration.Builder().name("main_realm.realm").build());
        // Realm writes must run in a transaction. The instance is closed once emptied.
        store.executeTransaction(Realm::deleteAll);
        store.close();
        consent = StandIns.consent();
    }

    @After
    public void stopServer() {
        server.stop();
        consent.stop();
    }

    /** Runs the main looper while the app works, until it starts an activity of the given class. */
    private Intent awaitStart(Class<?> type) throws InterruptedException {
        // Up to 400 rounds of idle, check and 10 ms sleep, about four seconds. Started activities
        // of other classes are taken and dropped, so a later call will not see them.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(type.getName())) return next;
            Thread.sleep(10);
        }
        // fail throws, so the return after it only satisfies the compiler.
        fail("no " + type.getSimpleName() + " started");
        return null;
    }

    private MainActivity launch() throws InterruptedException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ShadowActivity.IntentForResult asked;
        // skips the starts an earlier launch left (request code -1)
        while ((asked = shadowOf(splash).getNextStartedActivityForResult()) != null && asked.requestCode != 1) { }
        if (asked != null) {
            // The consent screen: the person saves the choices as shown, and the screen's result goes back.
            consentScreens++;
            Activity screen = Robolectric.buildActivity(OTPublishersSDKActivity.class, asked.intent).setup().get();
            // Saving waits until the C0006 switch is shown.
            ConsentFlowTest.await(() -> screen.getWindow().getDecorView().findViewWithTag("C0006") != null);
            screen.getWindow().getDecorView().findViewWithTag("save").performClick();
            // The screen's result code goes back to the splash with the request's intent and no
            // data.
            shadowOf(splash).receiveResult(asked.intent, shadowOf(screen).getResultCode(), null);
        }
        Intent deck = awaitStart(MainActivity.class);
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, deck).setup().get();
        // Twenty idle rounds with 10 ms sleeps let MainActivity's first work post back before the
        // pager is read.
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

        // Content slides are matched by a title among their texts, and other slides by fragment
        // class name: AdSlideFragment at position 3 and FinalSlideFragment at 7, with eight slides
        // in all.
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

    @Test
    public void onlyTheFirstStartShowsTheConsentScreenAndItsChoiceIsKept() throws Exception {
        launch();
        launch();

        // Two launches but one consent screen: only the first splash had a request with code 1
        // pending.
        assertEquals(1, consentScreens);
        // the app's consent receiver stored the ads setting
        assertTrue(app.getSharedPreferences("consent_preferences", Context.MODE_PRIVATE).contains("d09e89d8-831f-4b1b-a126-6dd643cf3c2d"));
    }

    @Test
    public void finalSlideShowsTheReadCountAndEachButtonSendsItsIntent() throws Exception {
        MainActivity main = launch();
        // Two ids are marked read before the final slide at position 7 is shown, which is why it
        // must show 2.
        main.session.markContentRead("uuid-a1");
        main.session.markContentRead("uuid-a2");
        View slide = showSlide(main, 7);
        List<String> texts = new ArrayList<>();
        collectTexts(slide, texts);
        assertTrue(texts.toString(), texts.containsAll(List.of("A good start.", "2", "stories read today")));
        // Drains earlier starts so each getNextStartedActivity below returns the intent of the tap
        // just made.
        while (shadowOf(app).getNextStartedActivity() != null) { }

        // tapText clicks every TextView in the slide whose text matches exactly.
        tapText(slide, "Read more");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://technews.example/", browser.getStringExtra("com.elrito.android.webbrowser.intent.extra.URL"));
        tapText(slide, "Share app");
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Catch up on today's tech news"));
        tapText(slide, "Send feedback");
        // The started intent carries the email intent in EXTRA_INTENT, so the action and address
        // are read from that inner intent.
        Intent feedback = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        assertEquals("feedback@technews.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        slide.findViewById(R.id.settings).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adSlideShowsTheLoadedAdAndAStoryEndsWithItsBottomAd() throws Exception {
        MainActivity main = launch();
        View story = showSlide(main, 1);
        RecyclerView chunks = story.findViewById(R.id.chunked_content);
        // Scrolling to the last chunk brings the story's bottom ad into the view tree before its
        // texts are collected.
        chunks.scrollToPosition(chunks.getAdapter().getItemCount() - 1);
        idle(20);
        List<String> texts = new ArrayList<>();
        collectTexts(story, texts);
        assertTrue(texts.toString(), texts.contains("Ad /7336/app/bottom_mpu 300x250"));

        View ad = showSlide(main, 3);
        texts.clear();
        collectTexts(ad.findViewById(R.id.ad_container), texts);
        assertEquals(List.of("Ad /7336/app/full_page 320x480"), texts);
        // With the full-page ad loaded, the logo is INVISIBLE; when the ad fails, the container is
        // GONE and the logo VISIBLE.
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.app_logo).getVisibility());
    }

    @Test
    public void adSlideWhoseAdFailsShowsTheLogo() throws Exception {
        MainActivity main = launch();
        // the device goes offline: the ad SDK cannot load
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        View ad = showSlide(main, 3);
        assertEquals(View.GONE, ad.findViewById(R.id.ad_container).getVisibility());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.app_logo).getVisibility());
    }

    /**
     * Jumps to the position without smooth scrolling, idles, and returns the view of that
     * position's fragment.
     */
    private View showSlide(MainActivity main, int position) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(position, false);
        idle(20);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /**
     * Each round moves the main looper's clock forward 20 ms, so delayed tasks run too, then
     * sleeps 10 ms for other threads.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /**
     * Clicks every matching TextView in the tree, not just the first.
     */
    private static void tapText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tapText(((ViewGroup) view).getChildAt(i), text);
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
        // Marks uuid-a2 read through the same local broadcast action a content slide uses.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(ContentSlideFragment.ACTION_CONTENT_READ)
                .putExtra(ContentSlideFragment.ACTION_EXTRA_CONTENT_UUID, "uuid-a2"));

        // An empty write transaction on the activity's Realm is committed. After idling, the test
        // expects a new adapter in the pager and uuid-a2 still marked read.
        main.realm.executeTransaction(realm -> { });
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(before, pager.getAdapter());
        assertTrue(main.session.isContentRead("uuid-a2"));
    }

    /** The x of each circle a view draws. */
    private static List<Float> drawnCircles(View view) {
        List<Float> xs = new ArrayList<>();
        view.draw(new Canvas() {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                if (!xs.contains(x)) xs.add(x);
            }
        });
        return xs;
    }

    @Test
    public void theCurrentPagesDotIsStillDrawnOnceItsStoryIsRead() throws Exception {
        MainActivity main = launch();
        View indicator = main.findViewById(R.id.page_indicator);
        // The circle positions before any story is read; an equal list afterwards means no dot
        // vanished or moved.
        List<Float> unread = drawnCircles(indicator);

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(main);
        broadcasts.sendBroadcast(new Intent(ContentSlideFragment.ACTION_CONTENT_READ)
                .putExtra(ContentSlideFragment.ACTION_EXTRA_CONTENT_UUID, "uuid-a1"));
        broadcasts.sendBroadcast(new Intent(ContentSlideFragment.ACTION_CONTENT_SCROLLED_TOP));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(unread, drawnCircles(indicator));
    }

    @Test
    public void aFailedSyncOpensTheDeckWithWhatTheStoreHolds() throws Exception {
        // The content server stops before launch, and startServer emptied the store, so the deck
        // holds no slides. A null adapter also counts as zero.
        server.stop();
        ViewPager pager = launch().findViewById(R.id.pager);
        assertEquals(0, pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
    }
}
