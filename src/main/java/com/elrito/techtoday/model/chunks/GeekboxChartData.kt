/*
 * Chart chunk payload: a name, optional heading text, and cells held as rows of strings.
 */
package com.elrito.techtoday.model.chunks

class GeekboxChartData : ChunkData() {

    lateinit var chartName: String
    var headingRows: String? = null
    var chart: List<List<String>> = emptyList()
}
