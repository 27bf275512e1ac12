/*
 * Models an Instagram oEmbed JSON response; Gson uses SerializedName to map the snake_case keys
 * onto camelCase properties.
 */
package com.elrito.techtoday.services.oembed

import com.google.gson.annotations.SerializedName

/**
 * The thumbnail sizes are typed as String while width and height are Int, so callers must convert
 * the thumbnail sizes before doing arithmetic with them.
 */
data class InstagramImage(
    val version: String,
    val title: String,
    @SerializedName("author_name") val authorName: String,
    @SerializedName("author_url") val authorUrl: String,
    @SerializedName("author_id") val authorId: Long,
    @SerializedName("media_id") val mediaId: String,
    @SerializedName("provider_name") val providerName: String,
    @SerializedName("provider_url") val providerUrl: String,
    val type: String,
    val html: String,
    @SerializedName("thumbnail_url") val thumbnailUrl: String,
    @SerializedName("thumbnail_width") val thumbnailWidth: String,
    @SerializedName("thumbnail_height") val thumbnailHeight: String,
    val url: String,
    val width: Int = 0,
    val height: Int = 0
)
