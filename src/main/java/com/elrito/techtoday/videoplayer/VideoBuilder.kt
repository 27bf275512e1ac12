package com.elrito.techtoday.videoplayer

import com.elrito.android.videoplayer.playlist.Video2
import com.elrito.techtoday.model.Content
import com.elrito.techtoday.model.chunks.VideoData

/**
 * Maps chunk video data to a player item. Fullscreen is always required, and preRollType is
 * nonzero only when a pre-roll URL is present.
 */
fun VideoData.buildVideo(): Video2 =
        Video2(
                id = id,
                title = title,
                imageUrl = imageUrl,
                hlsUrl = hlsUrl,
                mpxId = mpxId,
                preRollUrl = preRollUrl,
                preRollType = if (preRollUrl != null) 4 else 0,
                parameters = contextData.values,
                isFullscreenRequired = true)

/**
 * A Content without video gives null stream, mpx and pre-roll fields, so preRollType is 0. The
 * image comes from topImageUrl.
 */
fun Content.buildVideo(): Video2 =
        Video2(
                id = id,
                title = title,
                imageUrl = topImageUrl,
                hlsUrl = video?.hlsUrl,
                mpxId = video?.mpxId,
                preRollUrl = video?.preRollUrl,
                preRollType = if (video?.preRollUrl != null) 4 else 0,
                parameters = contextData.values,
                isFullscreenRequired = true)
