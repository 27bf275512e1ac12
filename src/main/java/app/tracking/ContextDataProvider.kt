/*
 * Supplies the data payload EventManager merges into a dispatched event.
 */
package app.tracking

interface ContextDataProvider {
    fun contextData(): ContextData
}
