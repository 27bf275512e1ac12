/*
 * Builds an EventManager by hand over the Branch, ComScore and Omniture trackers and the shared
 * context data, then dispatches events to it directly without any activity. Each tracker is
 * created with tracking on and is kept as a field, so a test can switch it off through
 * updateTrackingEnabled. The d_2.sent and b.sent lists, cleared before each test, show what went
 * out, together with the Tracking::Branch log and Analytics.started.
 */
package com.elrito.techtoday.di.modules.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.tracking.ContextData;
import app.tracking.EventManager;
import com.comscore.Analytics;
import g.a.a.d_2;
import j.a.b.b;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Branch branch = new Branch(context, true);
    private final ComScore comScore = new ComScore(context, true);
    private final Omniture omniture = new Omniture(context, true);
    /** A story's page data, as its content hands it to the slide's page view. */
    private final ContextData story = new ContextData(Map.of(
            "pageType", "article_main", "assetTitle", "New phones", "topicSlug", "phones", "brand", "techtoday-news"));
    /**
     * Built in setUp after the lists are cleared, so each test dispatches to a fresh manager over
     * its own instance's trackers.
     */
    private EventManager manager;

    @Before
    public void setUp() {
        d_2.sent.clear();
        b.sent.clear();
        // The trackers and shared data that TrackingModule hands to the EventManager.
        manager = new EventManager(new LinkedHashSet<>(List.of(branch, comScore, omniture)), new ContextData(Map.of(
                "userStateType", "not authenticated|anon", "edition", "us", "brand", "techtoday",
                "sitePrimaryRsid", "YOUR_REPORT_SUITE_ID", "siteType", "native app")));
    }

    @Test
    public void pageViewReachesOmnitureWithTheStorysDataAndNotBranch() {
        manager.dispatchEventWithData(PageViewEvent.class, story);

        // Exactly one entry, and it starts with the story's pageType, article_main, followed by an
        // opening brace.
        assertEquals(1, d_2.sent.size());
        String hit = d_2.sent.get(0);
        assertTrue(hit, hit.startsWith("state article_main {"));
        for (String value : List.of("assetTitle=New phones", "topicSlug=phones", "brand=techtoday-news", "edition=us")) {
            assertTrue(hit, hit.contains(value));
        }
        // Branch logs nothing starting with handleEvent for a page view.
        assertTrue(ShadowLog.getLogsForTag("Tracking::Branch").stream().noneMatch(log -> log.msg.startsWith("handleEvent")));

        // A second event, sent without data; b.sent gets VIDEO_START, and the new d_2.sent entry
        // sits at index 1, after the page view's.
        manager.dispatchEvent(VideoContentPlayEvent.class);
        assertEquals(List.of("VIDEO_START"), b.sent);
        assertTrue(d_2.sent.get(1), d_2.sent.get(1).startsWith("action videoContentPlay {"));
    }

    @Test
    public void consentOffStopsEachTrackersDelivery() {
        // All three trackers are switched off before any dispatch, so neither list fills and
        // Analytics.started stays false.
        omniture.updateTrackingEnabled(false);
        branch.updateTrackingEnabled(false);
        comScore.updateTrackingEnabled(false);

        manager.dispatchEventWithData(PageViewEvent.class, story);
        manager.dispatchEvent(VideoAdPlayEvent.class);

        assertEquals(List.of(), d_2.sent);
        assertEquals(List.of(), b.sent);
        assertFalse(Analytics.started);

        // After only Omniture is switched back on, the next page view adds exactly one entry to
        // d_2.sent, so the switch can be turned back on.
        omniture.updateTrackingEnabled(true);
        manager.dispatchEventWithData(PageViewEvent.class, story);
        assertEquals(1, d_2.sent.size());
    }
}
