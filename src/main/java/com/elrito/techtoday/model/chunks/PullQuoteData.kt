/*
 * Pull quote chunk payload: the quote text is required and the author may be null.
 */
package com.elrito.techtoday.model.chunks

class PullQuoteData : ChunkData() {
    lateinit var quote: String

    var author: String? = null
}
