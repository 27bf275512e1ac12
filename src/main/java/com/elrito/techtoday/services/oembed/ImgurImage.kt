/*
 * Models an oEmbed JSON response for an Imgur image; Gson uses SerializedName to map the
 * snake_case provider keys onto camelCase properties.
 */
package com.elrito.techtoday.services.oembed

import com.google.gson.annotations.SerializedName

data class ImgurImage(
    @SerializedName("provider_url") val providerUrl: String,
    @SerializedName("provider_name") val providerName: String,
    val html: String,
    val type: String,
    val version: String,
    val width: Int = 0,
    val height: Int = 0
)
