package com.elrito.android.videoplayer.playlist

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.galsavio.android.uvp.player.dao.ResourceConfiguration
import com.elrito.android.videoplayer.VideoPlayerStrings

/**
 * An object which holds information about an individual video.
 *
 * @param id the unique identification string for the video.
 * @param title the name of the video.
 * @param previewImageUrl the url to the video preview image.
 * @param subtitle the subtitles of the video.
 * @param mpxId ID string used by MPX.
 * @param hlsUrl url referencing an HLS resource.
 * @param adUrl url referencing an ad tag.
 * @param provider ID indicating resource provider type, ie: MPX or HLS.
 * @param autoplay boolean used to indicate if a video should automatically start playback
 *      when loaded.
 * @param startMuted boolean used to indicate if a video should initiate playback muted.
 * @param trackingParams tracking parameters of the video.
 */
data class Video(
    val id: String,
    val title: String? = null,
    val previewImageUrl: String? = null,
    val subtitle: String? = null,
    val mpxId: String? = null,
    val hlsUrl: String? = null,
    val adUrl: String? = null,
    val provider: Int = 0,
    val autoplay: Boolean = false,
    val startMuted: Boolean = false,
    var trackingParams: Map<String, Any?>? = null
) : Parcelable {

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one side alone shifts
     * and corrupts every later field. The casts rely on provider, autoplay and startMuted always
     * being written as non-null values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean
    ) {
        // writeMap(null) writes no entries, so both a null and an empty map read back as null
        // trackingParams.
        val trackingParamsMap = mutableMapOf<String, Any?>()
        parcel.readMap(trackingParamsMap, Map::class.java.classLoader)
        if (trackingParamsMap.isNotEmpty()) {
            trackingParams = trackingParamsMap
        }
    }

    /**
     * Convert the current object to a [ResourceConfiguration] object.
     *
     * @param context any [Context]
     * @return [ResourceConfiguration]
     */
    fun toResourceConfiguration(context: Context): ResourceConfiguration {
        // numeric metadata keys and provider ids of the player's ResourceConfiguration
        return ResourceConfiguration(context).apply {
            setMetadata(110, this@Video.id)
            setMetadata(106, title)
            setMetadata(611, autoplay)
            setMetadata(401, startMuted)

            // An HLS url takes priority over an MPX id; a non-zero provider below overrides either
            // choice.
            if (hlsUrl != null) {
                setMetadata(103, hlsUrl)
                setProvider(1)
            } else if (mpxId != null) {
                setMetadata(100, mpxId)
                setProvider(2)
            }
            if (this@Video.provider != 0) {
                setProvider(this@Video.provider)
            }
            adUrl?.also { setMetadata(600, it) }
            // The default subtitle language is set only when a subtitle is present.
            subtitle?.also {
                setMetadata(104, it)
                setMetadata(
                    105,
                    context.getString(VideoPlayerStrings.video_player_default_subtitle_language)
                )
            }
        }
    }

    /**
     * Must stay in the same order as the Parcel constructor. writeValue is used for provider and
     * the flags so readValue can restore them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(previewImageUrl)
        parcel.writeString(subtitle)
        parcel.writeString(mpxId)
        parcel.writeString(hlsUrl)
        parcel.writeString(adUrl)
        parcel.writeValue(provider)
        parcel.writeValue(autoplay)
        parcel.writeValue(startMuted)
        parcel.writeMap(trackingParams)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            return Video(parcel)
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }
}
