/*
 * Maps day numbers 0–6, Sunday first, and -1 for the weekly story to enum values.
 */
package com.elrito.techtoday.model

enum class StoryForDay(val dayNumber: Int) {
    Sunday(0),
    Monday(1),
    Tuesday(2),
    Wednesday(3),
    Thursday(4),
    Friday(5),
    Saturday(6),
    StoryOfTheWeek(-1),
    Unknown(-99);

    companion object {
        private val map = StoryForDay.values().associateBy(StoryForDay::dayNumber)
        /**
         * Any other number, such as 7 or -5, falls back to Unknown.
         */
        fun fromInt(type: Int) = map[type] ?: Unknown
    }
}
