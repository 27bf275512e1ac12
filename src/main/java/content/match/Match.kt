/*
 * Carries one ContentMatcher result: the configured content type and edition plus the slug taken
 * from the URL.
 */
package content.match

data class Match<ContentType, Edition>(val contentType: ContentType, val slug: String, val edition: Edition)
