package app.tracking

/**
 * Dispatch events to one or more Tracker classes.
 *
 * @param trackers Trackers to dispatch to
 * @param sharedContextData Context data applied to each tracker
 */
class EventManager(trackers: Set<Tracker>,
                   val sharedContextData: ContextData?) {

    // Stores a map of tracker classes to tracker instances.
    private val trackersByClass: MutableMap<Class<out Tracker>, Tracker> = mutableMapOf()

    // Stores a map of event classes to a map of tracker classes to event instances.
    // This dual map allows being able to look up trackers by event class without
    // needing to create event instances at that time.
    private val eventTrackers: MutableMap<Class<out Event>, MutableMap<Class<out Tracker>, Event>> = mutableMapOf()

    /**
     * Each tracker is initialized once with the shared data. It is stored even if initialization
     * fails, so getTrackers still returns it.
     */
    init {
        for (tracker in trackers) {
            // Keyed by runtime class, so a later tracker of the same class replaces the earlier
            // one. The earlier one has still been initialized.
            val trackerClass = tracker::class.java
            "  * tracker: ${tracker.name}"

            trackersByClass[trackerClass] = tracker
            val initialized = tracker.initialize(sharedContextData)

            "    -> initialized: $initialized"

            if (initialized) {
                val events = tracker.supportedEvents
                "    -> registering events: $events"

                for (event in events) {
                    // Keyed by the event's class, so if one tracker supports two events of the
                    // same class, the later one wins.
                    val eventClass = event::class.java

                    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
                    if (eventTrackers.containsKey(eventClass).not()) {
                        // Initialize the event tracker map if needed.
                        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
                        eventTrackers[eventClass] = mutableMapOf()
                    }

                    // Add the tracker to the event map.
                    eventTrackers[eventClass]?.plusAssign(Pair(trackerClass, event))
                }
            }

        }
    }

    /**
     * Dispatch an event using an empty data payload.
     *
     * @param eventClass Event class to dispatch
     */
    fun dispatchEvent(eventClass: Class<out Event>) {
        // Trackers receive only the shared data.
        dispatchEventWithData(eventClass, ContextData())
    }

    /**
     * Dispatch an event with a data payload from a ContextDataProvider.
     *
     * @param eventClass Event class to dispatch
     * @param contextDataProvider Context data provider for event data
     */
    fun dispatchEventFromProvider(eventClass: Class<out Event>, contextDataProvider: ContextDataProvider) {
        // The provider is queried once per dispatch.
        dispatchEventWithData(eventClass, contextDataProvider.contextData())
    }

    /**
     * Dispatch an event with a data payload.
     *
     * @param eventClass Event class to dispatch
     * @param contextData Data payload for event
     */
    fun dispatchEventWithData(eventClass: Class<out Event>, contextData: ContextData) {
        "call event: $eventClass | sharedContextData: $sharedContextData | contextData: $contextData"
        // Create final data payload, starting with a copy of shared data.
        val data = if (sharedContextData != null) ContextData(sharedContextData) else ContextData()

        // Merge any data passed into the method.
        data.mergeFrom(contextData)

        // Per-call values override shared values with the same key, and sharedContextData itself
        // is never modified. An event class with no registered trackers is dropped.
        eventTrackers[eventClass]?.let { trackers ->
            for (entry in trackers) {
                // The Event instance stored at registration is reused on every dispatch.
                val tracker = trackersByClass[entry.key]
                "    -> tracker: ${tracker?.name} | isEnabled: ${tracker?.isEnabled}"

                // isEnabled is checked at dispatch time, so turning a tracker off needs no
                // re-registration.
                if (tracker?.isEnabled == true) {
                    val event = entry.value
                    // Every tracker receives the same data object, so changes one tracker makes
                    // are seen by later ones. The handled result is only logged.
                    val eventHandled = tracker.handleEvent(event, data)

                    "    -> event: $event"
                    "    -> data: $data"
                    "    -> eventHandled: $eventHandled"
                }
            }
        }
    }

    /**
     * Access the trackers being utilized.
     *
     * @return A set of the tracker instances
     */
    val trackers: Set<Tracker> get() = trackersByClass.values.toSet()
}
