/*
 * Holds one Vimeo oEmbed response as a value Gson can fill: each snake_case JSON key, such as
 * video_id, is bound to a camelCase property through @SerializedName, while keys that already
 * match, such as title or html, bind by name.
 */
package com.elrito.techtoday.services.oembed

import com.google.gson.annotations.SerializedName

/**
 * Thumbnail sizes and isPlus are typed as String, duration as Int and videoId as Long. Width and
 * height default to 0 when the constructor is called directly in Kotlin.
 */
data class VimeoVideo(
        val type: String,
        val version: String,
        @SerializedName("provider_name")
        val providerName: String,
        @SerializedName("provider_url")
        val providerUrl: String,
        val title: String,
        @SerializedName("author_name")
        val authorName: String,
        @SerializedName("author_url")
        val authorUrl: String,
        @SerializedName("is_plus")
        val isPlus: String,
        val html: String,
        val duration: Int,
        val description: String,
        @SerializedName("thumbnail_url")
        val thumbnailUrl: String,
        @SerializedName("thumbnail_width")
        val thumbnailWidth: String,
        @SerializedName("thumbnail_height")
        val thumbnailHeight: String,
        @SerializedName("thumbnail_url_with_play_button")
        val thumbnailUrlWithPlayButton: String,
        @SerializedName("upload_date")
        val uploadDate: String,
        @SerializedName("video_id")
        val videoId: Long,
        val uri: String,
        val url: String,
        val width: Int = 0,
        val height: Int = 0
)
