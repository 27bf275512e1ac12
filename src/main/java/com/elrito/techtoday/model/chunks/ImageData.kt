/*
 * Image chunk payload; id, title and URL are required, caption and credit optional, and the class
 * is open.
 */
package com.elrito.techtoday.model.chunks

open class ImageData : ChunkData() {
    lateinit var id: String

    lateinit var title: String

    lateinit var imageUrl: String

    var imageWidth: Int = 0

    var imageHeight: Int = 0

    var caption: String? = null

    var credit: String? = null
}
