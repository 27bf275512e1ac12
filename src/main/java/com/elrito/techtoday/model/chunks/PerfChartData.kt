package com.elrito.techtoday.model.chunks

/**
 * Performance chart chunk: a name, an explanation, test names and rated products.
 */
class PerfChartData : ChunkData() {
    lateinit var chartName: String
    lateinit var explanation: String
    var tests: List<String> = emptyList()
    var products: List<Product> = emptyList()

    /**
     * Product row: the name is required, the slug is optional and ratings default to empty.
     */
    class Product {
        lateinit var productName: String
        var slug: String? = null
        var ratings: List<String> = emptyList()
    }
}
