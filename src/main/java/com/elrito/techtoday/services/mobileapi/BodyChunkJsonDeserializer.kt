/*
 * Gson deserializer that turns a body chunk object into a BodyChunk. Its type comes from the
 * "type" string, and its payload is kept as raw JSON text.
 */
package com.elrito.techtoday.services.mobileapi

import com.elrito.techtoday.model.BodyChunk
import com.elrito.techtoday.model.BodyChunkType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class BodyChunkJsonDeserializer : JsonDeserializer<BodyChunk> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): BodyChunk {
        val result = BodyChunk()

        // Null or non-object input returns a BodyChunk with its default fields untouched.
        if (json != null && json.isJsonObject) {
            val jsonObject = json as JsonObject
            when {
                jsonObject.has("type") && jsonObject.has("data") -> {
                    result.type = BodyChunkType.fromString(jsonObject["type"].asString)

                    // Unsupported chunks keep no data. For supported ones, "data" must be a JSON
                    // object, which is serialised back to a string.
                    if (result.type != BodyChunkType.Unsupported) {
                        result.data = jsonObject["data"].asJsonObject.toString()
                    }
                }
                else -> result.type = BodyChunkType.Unsupported
            }
        }

        return result
    }
}
