/*
 * List chunk payload: item strings, or an empty list when none are given.
 */
package com.elrito.techtoday.model.chunks

class ListData : ChunkData() {
    var items: List<String> = emptyList()
}
