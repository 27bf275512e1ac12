/*
 * Heading chunk payload holding one required text string.
 */
package com.elrito.techtoday.model.chunks

class HeadingData : ChunkData() {
    lateinit var text: String
}
