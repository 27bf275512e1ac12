package com.elrito.techtoday.model

import com.elrito.techtoday.model.chunks.ChunkData
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.Ignore

/**
 * A content body chunk.
 *
 * Chunks are mapped to the JSON response using the [SerializedName] annotation.  At runtime, the
 * [data] field is deserialized into a [ChunkData] object.
 */
open class BodyChunk : RealmObject() {

  /** The content item that contains this body chunk; not persisted. */
  @Ignore lateinit var content: Content

  /** The chunk type, parsed from the [typeRaw] value. */
  var type: BodyChunkType
    get() = BodyChunkType.fromString(typeRaw)
    set(value) {
      // Storing the raw name keeps [type] and [typeRaw] in step; [Unsupported] stores an empty
      // string, which reads back as [Unsupported].
      typeRaw = value.typeName
    }

  @SerializedName("type") protected lateinit var typeRaw: String
  var data: String? = null

  /**
   * Gets a [T] corresponding to this [BodyChunk]'s [data].
   *
   * The [T]'s [content] is set to tie up the [ChunkData] to this [BodyChunk]'s [Content].
   */
  fun <T: ChunkData> getData(dataClass: Class<out T>): T {
    val gson = Gson()
    val chunkData = gson.fromJson<ChunkData>(data, dataClass)

    // [content] is @Ignore'd and never persisted, so it must be assigned after loading or
    // deserializing, or this read throws.
    chunkData.content = content
    return chunkData as T
  }
}
