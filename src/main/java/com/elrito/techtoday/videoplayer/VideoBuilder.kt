package com.elrito.techtoday.videoplayer

import com.elrito.android.videoplayer.playlist.Video
import com.elrito.techtoday.model.Content
import com.elrito.techtoday.model.chunks.VideoData

/**
 * Maps chunk video data to a player item. The provider is the ad provider (4) only when a
 * pre-roll URL is present.
 */
fun VideoData.buildVideo(): Video =
        Video(
                id = id,
                title = title,
                previewImageUrl = imageUrl,
                hlsUrl = hlsUrl,
                mpxId = mpxId,
                adUrl = preRollUrl,
                provider = if (preRollUrl != null) 4 else 0,
                trackingParams = contextData.getValues())

/**
 * A Content without video gives null stream, mpx and pre-roll fields, so the provider is 0. The
 * image comes from topImageUrl.
 */
fun Content.buildVideo(): Video =
        Video(
                id = id,
                title = title,
                previewImageUrl = topImageUrl,
                hlsUrl = video?.hlsUrl,
                mpxId = video?.mpxId,
                adUrl = video?.preRollUrl,
                provider = if (video?.preRollUrl != null) 4 else 0,
                trackingParams = contextData.getValues())
