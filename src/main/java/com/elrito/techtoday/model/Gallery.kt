package com.elrito.techtoday.model

import io.realm.RealmList
import io.realm.RealmObject

/** A [Gallery] content object. */
open class Gallery : RealmObject() {

  /** The list of gallery items. */
  lateinit var items: RealmList<GalleryItem>
}
