/*
 * Gson deserializer that reads Unix timestamps given in seconds as Dates.
 */
package com.elrito.techtoday.services.mobileapi

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Date

/**
 * Converts a unix time to a date object
 */
@SuppressWarnings("unused")
class DateJsonDeserializer : JsonDeserializer<Date> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Date {
        // Seconds become milliseconds, so 1500000000 gives 1500000000000, and a null element
        // yields the current time.
        return if (json != null) Date(json.asLong * 1000L) else Date()
    }
}
