/*
 * Podcast chunk payload with a required name and URL.
 */
package com.elrito.techtoday.model.chunks

class PodCastData : ChunkData() {
    lateinit var name: String
    lateinit var url: String
}
