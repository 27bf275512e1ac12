/*
 * Trackers that initialize successfully register supportedEvents; only enabled ones receive the
 * merged event data.
 */
package app.tracking

interface Tracker {
    val name: String
    val isEnabled: Boolean

    val supportedEvents: Set<Event>
        get() = emptySet()

    fun initialize(sharedContextData: ContextData?): Boolean

    fun handleEvent(event: Event,
                    contextData: ContextData): Boolean
}
