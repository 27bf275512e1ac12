package com.elrito.techtoday.model.chunks

import com.google.gson.annotations.SerializedName

/**
 * oEmbed chunk payload with embed markup, size, provider and source URL.
 */
class OembedData : ChunkData() {
    var height: Int = 0

    var width: Int = 0

    lateinit var html: String

    /**
     * Gson maps the snake_case JSON keys onto these camelCase properties.
     */
    @SerializedName("provider_url")
    lateinit var providerUrl: String

    @SerializedName("provider_name")
    lateinit var providerName: String

    lateinit var url: String
}
