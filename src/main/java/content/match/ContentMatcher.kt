/*
 * Turns a URL into a Match by trying each pattern key of the given map in turn. It returns the
 * first match that yields a slug, along with the content type and edition configured for that
 * pattern.
 */
package content.match

class ContentMatcher<ContentType, Edition> constructor(map: Map<String, Triple<ContentType, Edition, String?>>) {

    /**
     * Patterns compile on the first match call, and toMap keeps the source map's iteration order,
     * which decides priority.
     */
    private val regexMap by lazy {
        map
            .asSequence()
            .map { entry -> Regex(entry.key) to entry.value }
            .toMap()
    }

    fun match(url: String): Match<ContentType, Edition>? = regexMap
        .entries
        .asSequence()
        .mapNotNull { entry ->
            val value = entry.value
            val matchResult = entry.key.find(url)
            val groupValues = matchResult?.groupValues
            // A blank first group falls back to the configured default slug; a group equal to the whole url is ignored
            val capture = groupValues?.takeIf { it.size > 1 }?.get(1)
                ?.let { str -> if (str.isBlank()) value.third else str.takeIf { it != url } } ?:
            groupValues?.lastOrNull()?.let { str ->
                if (str.isBlank()) {
                    value.third ?: ""
                } else {
                    str
                }
            }
            capture?.let { str -> Match(value.first, str, value.second) }
        }
        .firstOrNull()
}
