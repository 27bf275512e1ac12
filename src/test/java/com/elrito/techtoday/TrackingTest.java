/*
 * Launches the app from its launch intent through SplashActivity into MainActivity under
 * Robolectric, after NextStart has stored consent as an earlier run would, and checks what lands
 * in the d_2.sent and b.sent lists and in the Tracking::Branch log. A ContentServer is started
 * before each test and stopped after it. Both lists are emptied first, so only output from the
 * current test is counted.
 */
package com.elrito.techtoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import g.a.a.d_2;
import host.StandIns;
import j.a.b.b;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import server.ContentServer;

/** The app's trackers as its start builds them, on for the consent stored in an earlier run. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIns.content();
        // These lists are reached through their classes, not through a test instance, so entries
        // from earlier tests would remain here unless they are cleared.
        d_2.sent.clear();
        b.sent.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void storysPageViewReachesOmnitureWithItsTrackingDataAndNotBranch() throws Exception {
        // Consent is given to both trackers, so the empty b.sent checked at the end is seen with
        // Branch consent on.
        Application app = NextStart.withConsent(NextStart.OMNITURE, NextStart.BRANCH);
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Intent deck = null;
        // Polls up to 400 times for the activity that SplashActivity starts, idling the main
        // looper each round so that posted work runs, with a 10 ms sleep between rounds.
        for (int i = 0; i < 400 && deck == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            deck = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        if (deck == null) fail("no deck");
        Robolectric.buildActivity(MainActivity.class, deck).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // orElseThrow fails the test when no recorded entry starts with "state article_".
        String hit = d_2.sent.stream().filter(sent -> sent.startsWith("state article_")).findFirst().orElseThrow();
        for (String value : List.of("assetTitle=Why quiet keyboards are back", "topicSlug=keyboards", "siteHier=technews|news", "edition=us")) {
            assertTrue(hit, hit.contains(value));
        }
        assertTrue(ShadowLog.getLogsForTag("Tracking::Branch").stream().noneMatch(log -> log.msg.startsWith("handleEvent")));
        assertEquals(List.of(), b.sent);
    }

    @Test
    public void backgroundingTheAppSendsThePausedEvent() throws Exception {
        NextStart.withConsent(NextStart.OMNITURE);
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // Drops whatever the About screen's own start produced, so the single entry checked below
        // can only come from the pause and stop.
        d_2.sent.clear();

        about.pause().stop();
        // Advances the main looper by one second, so work posted after the stop with a delay of up
        // to that long runs before the count is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(1, d_2.sent.size());
        assertTrue(d_2.sent.get(0), d_2.sent.get(0).startsWith("action CloseApp {"));
    }
}
