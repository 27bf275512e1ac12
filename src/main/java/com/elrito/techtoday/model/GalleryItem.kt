/*
 * Realm-stored gallery image with pixel dimensions, optional title and caption, and a sequence
 * number.
 */
package com.elrito.techtoday.model

import io.realm.RealmObject

@Suppress("PropertyName")

open class GalleryItem : RealmObject() {
    lateinit var imageUrl: String
    var imageWidth: Int = 0
    var imageHeight: Int = 0
    var title: String? = null
    var caption: String? = null
    var sequence: Int = 0
}
