package com.elrito.android.videoplayer.playlist

/**
 * Mark a type which holds a list of videos. The first
 * element in the list is the video that will be presented by default.
 */
interface Playlist : Collection<Video> {

    /**
     * Null when the playlist is empty or the first video has no tracking params.
     */
    val trackingParams: Map<String, Any?>?
        get() {
            video?.trackingParams?.also { return it }
            return null
        }

    /**
     * An empty playlist never autoplays and never starts muted; both default to false.
     */
    val isAutoplay: Boolean
        get() = video?.autoplay ?: false

    val isStartMuted: Boolean
        get() = video?.startMuted ?: false

    /**
     * Get the video that the [Playlist] is configured to display. This will be the video
     * at index 0 by default.
     *
     * @return [Video] or null if [Playlist] list is empty
     */
    val video: Video?
        get() = firstOrNull()

    /**
     * Get the list of videos that are part of the [Playlist].
     */
    val videos: MutableList<Video>

    fun copy(autoplay: Boolean? = null, startMuted: Boolean? = null): Playlist
}
