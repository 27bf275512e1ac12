package com.elrito.techtoday.model

import io.realm.RealmList
import io.realm.RealmObject

/** An [Article] content object. */
open class Article : RealmObject() {

  /** The list of body chunks. */
  lateinit var bodyChunks: RealmList<BodyChunk>
}
