/*
 * Paragraph chunk payload with one required text string.
 */
package com.elrito.techtoday.model.chunks

class ParagraphData : ChunkData() {
    lateinit var text: String
}
