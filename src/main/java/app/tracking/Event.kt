package app.tracking

/**
 * Base of every tracked event. A tracker lists instances in supportedEvents; EventManager keys them
 * by class and hands the instance to the tracker, which reports it under name.
 */
abstract class Event(val name: String)
