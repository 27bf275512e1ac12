/*
 * Block quote chunk payload: quote lines, or an empty list when none are given.
 */
package com.elrito.techtoday.model.chunks

class BlockQuoteData : ChunkData() {
    var items: List<String> = emptyList()
}
