/*
 * Turns a chunk's raw type name into a fixed set of chunk kinds, so that BodyChunk's type getter
 * can call fromString and setter can store typeName, with unknown names becoming Unsupported.
 */
package com.elrito.techtoday.model

/** The type of a [BodyChunk]. */
enum class BodyChunkType(val typeName: String) {

  BlockQuote("blockquote"),

  Heading1("h1"),
  Heading2("h2"),
  Heading3("h3"),
  Heading4("h4"),
  Heading5("h5"),
  Heading6("h6"),

  OrderedList("ol"),
  Paragraph("p"),
  UnorderedList("ul"),

  FacebookPost("facebook_post"),
  FacebookVideo("facebook_video"),
  Gallery("gallery"),
  GeekboxChart("geekbox_chart"),
  Geo("geo"),
  IFrame("iframe"),
  Image("image"),
  Imgur("imgur"),
  Instagram("instagram"),
  MediaSource("mediasource"),
  PerfChart("perf_chart"),
  PodCast("podcast"),
  Poll("poll"),
  PullQoute("pullquote"),
  TwitterTweet("twitter_tweet"),
  Video("video"),
  Vimeo("vimeo_video"),
  YoutubeVideo("youtube_video"),
  /**
   * Returned by fromString for any name that no constant matches.
   */
  Unsupported("");

  companion object {
    /**
     * Keyed by each constant's typeName, so a new constant becomes parseable without other
     * changes.
     */
    private val map = BodyChunkType.values().associateBy(BodyChunkType::typeName)
    /** Gets the correct value from string. */
    fun fromString(typeName: String) = map[typeName] ?: Unsupported
  }
}
