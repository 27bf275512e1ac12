/*
 * Realm-stored video record of stream URLs and a duration; the class is open because Realm
 * subclasses its models.
 */
package com.elrito.techtoday.model

import io.realm.RealmObject

open class Video() : RealmObject() {

    var mpxId: String? = null

    var fileUrl: String? = null

    var hlsUrl: String? = null

    var preRollUrl: String? = null

    var duration: Int = 0
}
