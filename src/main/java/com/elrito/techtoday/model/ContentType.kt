package com.elrito.techtoday.model

/** The type of a [Content]; [typeName] is the API's name for it. */
enum class ContentType(val typeName: String) {

  Article("article"),
  Gallery("gallery"),
  Review("review"),
  Video("video"),
  /** Fallback for a missing or unknown type string. */
  Unsupported("");

  companion object {
    private val map = ContentType.values().associateBy(ContentType::typeName)
    /** Gets the correct value from string. */
    fun fromString(typeName: String?) = map[typeName] ?: Unsupported
    /** The stored [Content] field that holds the raw type name, for Realm queries. */
    fun getRealmObjectFieldName() = "contentTypeRaw"
  }
}
