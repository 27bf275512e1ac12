/*
 * Video chunk payload that also supplies tracking context: contextData takes the parent content's
 * tracking data and adds video fields, so content, id and title must all be set before it is read.
 */
package com.elrito.techtoday.model.chunks

import app.tracking.ContextData
import app.tracking.ContextDataProvider
import com.elrito.techtoday.di.modules.tracking.Omniture

class VideoData : ChunkData(), ContextDataProvider {
    lateinit var id: String

    lateinit var title: String

    lateinit var imageUrl: String

    var mpxId: String? = null

    var hlsUrl: String? = null

    var preRollUrl: String? = null

    var imageWidth: Int = 0

    var imageHeight: Int = 0

    var duration: Int = 0

    // Adds the video's page type, id and title to the content's tracking data
    val contextData: ContextData
        get() = content.contextData.also {
            it.putValue(Omniture.Parameter.PageType.toString(), "video_main")

            it.putValue(Omniture.Parameter.VideoGUID.toString(), id)
            it.putValue(Omniture.Parameter.VideoTitle.toString(), title)
        }

    /**
     * Each interface call reruns the getter, so the putValue calls run again every time.
     */
    override fun contextData(): ContextData = contextData
}
