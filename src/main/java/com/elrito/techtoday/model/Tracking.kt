/*
 * Realm-stored tracking metadata for content: a required brand plus optional section, topic,
 * collection, tag, device and product strings, with a toString that prints them all.
 */
package com.elrito.techtoday.model

import io.realm.RealmObject

@Suppress("PropertyName")

open class Tracking : RealmObject() {
    /**
     * Because this is lateinit, reading brand before it is assigned, including through toString,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var brand: String
    var section: String? = null
    var primaryTopicId: String? = null
    var primaryTopicSlug: String? = null
    var hierarchy: String? = null
    var pageName: String? = null
    var primaryCollectionId: String? = null
    var primaryCollectionSlug: String? = null
    var secondaryTopicId: String? = null
    var secondaryTopicSlug: String? = null
    var tags: String? = null
    var carrier: String? = null
    var manufacturer: String? = null
    var productId: String? = null
    var topic: String? = null
    var sectopic: String? = null

    /**
     * Prints all sixteen fields by name; null fields show as null, and only brand is quoted.
     */
    override fun toString(): String {
        return "Tracking(brand='$brand', section=$section, primaryTopicId=$primaryTopicId, primaryTopicSlug=$primaryTopicSlug, hierarchy=$hierarchy, pageName=$pageName, primaryCollectionId=$primaryCollectionId, primaryCollectionSlug=$primaryCollectionSlug, secondaryTopicId=$secondaryTopicId, secondaryTopicSlug=$secondaryTopicSlug, tags=$tags, carrier=$carrier, manufacturer=$manufacturer, productId=$productId, topic=$topic, sectopic=$sectopic)"
    }
}
