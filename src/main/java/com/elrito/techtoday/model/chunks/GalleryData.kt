/*
 * Gallery chunk payload: id, title, cover image and its pixel size, plus an item count.
 */
package com.elrito.techtoday.model.chunks

class GalleryData : ChunkData() {
    lateinit var id: String

    lateinit var title: String

    lateinit var imageUrl: String

    var count: Int = 0

    var imageWidth: Int = 0

    var imageHeight: Int = 0
}
