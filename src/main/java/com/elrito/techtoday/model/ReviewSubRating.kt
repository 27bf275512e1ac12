/*
 * Realm-stored named sub-rating, its rating kept as a string.
 */
package com.elrito.techtoday.model

import io.realm.RealmObject

@Suppress("PropertyName")

open class ReviewSubRating : RealmObject() {
    lateinit var name: String
    lateinit var rating: String
}
