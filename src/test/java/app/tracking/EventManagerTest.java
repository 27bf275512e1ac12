/*
 * Checks how EventManager dispatches an event, using plain JUnit. An event class reaches only
 * enabled trackers whose supported events include an event of that class. The tracker gets that
 * event together with shared context data merged with the data given for this dispatch. Here the
 * value given per dispatch (section=reviews) wins over the shared one (section=news).
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrito.techtoday.di.modules.tracking.PageViewEvent;
import com.elrito.techtoday.di.modules.tracking.ShareEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class EventManagerTest {
    /** A tracker that lists the given events and records what it is handed. */
    static class RecordingTracker implements Tracker {
        /**
         * Each entry is the event name, a space, then the data values, so the tests can match on
         * the prefix and on key=value parts.
         */
        final List<String> received = new ArrayList<>();
        final Set<Event> events;
        boolean enabled = true;

        RecordingTracker(Event... events) {
            // A LinkedHashSet keeps the events in the order they were given.
            this.events = new LinkedHashSet<>(List.of(events));
        }

        @Override public String getName() { return "recording"; }
        @Override public boolean isEnabled() { return enabled; }
        @Override public Set<Event> getSupportedEvents() { return events; }
        @Override public boolean initialize(ContextData shared) { return true; }

        @Override
        public boolean handleEvent(Event event, ContextData data) {
            received.add(event.getName() + " " + data.getValues());
            return true;
        }
    }

    /**
     * A second tracker class, so the manager holds trackers of two different types.
     */
    static class OtherTracker extends RecordingTracker {
        OtherTracker(Event... events) { super(events); }
    }

    @Test
    public void eventReachesTrackersThatListItWithMergedData() {
        RecordingTracker pages = new RecordingTracker(new PageViewEvent("page"));
        OtherTracker shares = new OtherTracker(new ShareEvent("share"));
        EventManager manager = new EventManager(new LinkedHashSet<>(List.of(pages, shares)),
                new ContextData(Map.of("brand", "tt", "section", "news")));

        // Dispatch is by event class; pages lists a PageViewEvent named page, so its one entry
        // starts with "page " and has both the overriding section and the shared brand.
        manager.dispatchEventWithData(PageViewEvent.class, new ContextData(Map.of("section", "reviews")));

        assertEquals(1, pages.received.size());
        assertTrue(pages.received.get(0).startsWith("page "));
        assertTrue(pages.received.get(0).contains("section=reviews"));
        assertTrue(pages.received.get(0).contains("brand=tt"));
        assertEquals(Collections.emptyList(), shares.received);
    }

    @Test
    public void unlistedEventAndDisabledTrackerReceiveNothing() {
        RecordingTracker pages = new RecordingTracker(new PageViewEvent("page"));
        // Shared data may be null; dispatchEvent then passes no extra data.
        EventManager manager = new EventManager(Set.of(pages), null);

        // No tracker lists ShareEvent, so nothing is delivered.
        manager.dispatchEvent(ShareEvent.class);
        pages.enabled = false;
        // The tracker lists PageViewEvent but is now disabled, so it receives nothing either.
        manager.dispatchEvent(PageViewEvent.class);

        assertEquals(Collections.emptyList(), pages.received);
    }
}
