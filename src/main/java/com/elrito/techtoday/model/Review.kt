/*
 * Realm-stored review: nullable numeric and text ratings, good, bad and bottom-line verdicts, an
 * editors' choice flag with date, and Realm lists of body chunks and sub-ratings.
 */
package com.elrito.techtoday.model

import io.realm.RealmList
import io.realm.RealmObject
import java.util.Date

open class Review : RealmObject() {
    var starRating: Float? = null
    var starRatingText: String? = null
    var rating: Float? = null
    var good: String? = null
    var bad: String? = null
    var bottomLine: String? = null
    var editorsChoice: Boolean = false
    var editorsChoiceDate: Date? = null
    var bodyChunks: RealmList<BodyChunk>? = null
    var subRatings: RealmList<ReviewSubRating>? = null
}
