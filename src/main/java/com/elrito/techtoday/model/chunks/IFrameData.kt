/*
 * Embedded frame chunk: a source address plus a size that defaults to zero.
 */
package com.elrito.techtoday.model.chunks

class IFrameData : ChunkData() {
    lateinit var src: String
    var height: Int = 0
    var width: Int = 0
}
