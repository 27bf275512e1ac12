/*
 * Realm-stored media record for a review, with image, file and duration fields; its content type
 * is kept as raw text and converted on each read.
 */
package com.elrito.techtoday.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

@Suppress("PropertyName")

open class ReviewMedia : RealmObject() {
    lateinit var id: String
    lateinit var slug: String
    lateinit var title: String
    var description: String? = null
    var preRollUrl: String? = null
    lateinit var imageUrl: String
    var imageWidth: Int = 0
    var imageHeight: Int = 0
    var mpxId: String? = null
    var fileUrl: String? = null
    var duration: Int = 0
    var count: Int = 0
    /**
     * Gson fills this from the JSON key contentType; reading contentType before it is set throws.
     */
    @SerializedName("contentType")
    protected lateinit var contentTypeRaw: String

    val contentType: ContentType get() = ContentType.fromString(contentTypeRaw)
}
