package com.elrito.techtoday.model

import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.AssetGUID
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.AssetTitle
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.AssetType
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.AuthorId
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.AuthorName
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.Brand
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.Carrier
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.CollectionGUID
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.CollectionSlug
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.ContentTags
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.Manufacturer
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.PageName
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.PageType
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.PageViewGUID
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.ProductId
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.Sectopic
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.SiteHier
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.SiteSection
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.Topic
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.TopicGUID
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.TopicSlug
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.VideoGUID
import com.elrito.techtoday.di.modules.tracking.Omniture.Parameter.VideoTitle
import com.google.gson.annotations.SerializedName
import app.tracking.ContextData as a_2
import app.tracking.ContextDataProvider as b
import io.realm.RealmList
import io.realm.RealmObject
import java.util.UUID

/**
 * A distinct item of content.
 *
 * This class represents (at a high level) an article, gallery, review, or video item.
 */
open class Content : RealmObject(), b {

  /**
   * Delegates to the [contextData] property, so every call builds a new instance with a fresh
   * PageViewGUID.
   */
  override fun contextData(): a_2 = contextData

  /** The content type, parsed from the [contentTypeRaw] value. */
  val contentType: ContentType
    get() = ContentType.fromString(contentTypeRaw)

  /** The day-of-the-week story, parsed from the [storyForDayRaw] value. */
  val storyForDay: StoryForDay
    get() = if (storyForDayRaw != null) StoryForDay.fromInt(storyForDayRaw as Int) else StoryForDay.Unknown

  /** A unique ID for this Content. */
  lateinit var id: String

  /** The API URI slug for this Content. */
  lateinit var slug: String

  /** The API URI path for this Content. */
  @SerializedName("_urlPath") lateinit var apiUrlPath: String

  /** The API UUID for this Content. */
  @SerializedName("_uuid") lateinit var apiUUID: String

  /** The content type of this Content. */
  @SerializedName("contentType") protected lateinit var contentTypeRaw: String

  /** The day-of-the-week story. */
  @SerializedName("_storyForDay") protected var storyForDayRaw: Int ? = null

  /** The title of this Content. */
  lateinit var title: String

  /** The description of this Content. */
  var description: String? = null

  /** The thumnail image url of this Content. */
  var thumbnailImageUrl: String? = null

  /** If this content is trending. */
  var trending: Boolean = false

  /** If this content is a story of the current week. */
  @SerializedName("_storyOfTheWeek") var storyOfTheWeek: Boolean? = null

  /** A sharable link for this content. */
  lateinit var link: String

  /** A richPushNotificationImageUrl http link. */
  var richPushNotificationImageUrl: String? = null

  // region Article / Review Fields

  /** The credit of the top image. */
  var topImageCredits: String? = null

  /** The URL for the top image. */
  var topImageUrl: String? = null

  // endregion

  // region Gallery / Video Fields

  var gallery: Gallery? = null
  var video: Video? = null

  // endregion

  // region Review Fields

  var review: Review? = null

  // endregion

  // region Article Fields

  var article: Article? = null

  // endregion

  /** The author's ID. */
  var authorId: String? = null

  /** The author's name. */
  var authorName: String? = null

  /** Analytics tracking. */
  @SerializedName("_tracking") var tracking: Tracking? = null

  /** The featured nudge text. */
  var featuredNudgeText: String? = null

  /** Gets the list of body chunks. */
  val bodyChunks: RealmList<BodyChunk>?
    get() {
      // Only articles and reviews carry body chunks; a gallery or video, or an article or review
      // missing its nested object, yields null.
      return when (contentType) {
        ContentType.Article -> article?.bodyChunks
        ContentType.Review -> review?.bodyChunks
        else -> null
      }
    }

  /** Builds the analytics context data for this content; assets, tracking. */
  val contextData: a_2
    get() = a_2().apply {
      // Type-specific values are added first, then the shared asset and tracking values below.
      when (contentType) {
        ContentType.Article -> {
          a(PageType.toString(), "article_main")
        }
        ContentType.Review -> {
          a(PageType.toString(), "review_main")
          // These come from [tracking], which may be null, so both values can be null.
          a(Carrier.toString(), tracking?.carrier)
          a(Manufacturer.toString(), tracking?.manufacturer)
        }
        ContentType.Gallery -> {
          a(PageType.toString(), "gallery_main")
        }
        ContentType.Video -> {
          a(PageType.toString(), "video_main")
          // For videos the id is passed both here and again as the AssetGUID below.
          a(VideoGUID.toString(), id)
          a(VideoTitle.toString(), title)
        }
        else -> {}
      }
      // The shared values below are added for every content type, including types not matched
      // above.
      a(AssetGUID.toString(), id)
      a(AssetTitle.toString(), title)
      a(AssetType.toString(), contentType.typeName)
      a(AuthorId.toString(), authorId)
      a(AuthorName.toString(), authorName)
      // Each tracking value here is null when [tracking] is absent.
      a(ContentTags.toString(), tracking?.tags)
      a(Brand.toString(), tracking?.brand)
      a(SiteHier.toString(), tracking?.hierarchy)
      a(SiteSection.toString(), tracking?.section)
      a(TopicGUID.toString(), tracking?.primaryTopicId)
      a(TopicSlug.toString(), tracking?.primaryTopicSlug)
      a(CollectionGUID.toString(), tracking?.primaryCollectionId)
      a(CollectionSlug.toString(), tracking?.primaryCollectionSlug)
      // Random per build, so two reads of [contextData] never share the same page view GUID.
      a(PageViewGUID.toString(), UUID.randomUUID().toString())
      a(PageName.toString(), tracking?.pageName)
      a(ProductId.toString(), tracking?.productId)
      a(Topic.toString(), tracking?.topic)
      a(Sectopic.toString(), tracking?.sectopic)
    }
}
