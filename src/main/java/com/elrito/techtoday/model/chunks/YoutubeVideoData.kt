/*
 * YouTube video chunk payload holding only the video id.
 */
package com.elrito.techtoday.model.chunks

class YoutubeVideoData : ChunkData() {
    lateinit var videoId: String
}
