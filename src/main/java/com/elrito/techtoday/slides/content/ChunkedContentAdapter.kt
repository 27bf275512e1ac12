/*
 * Turns one Realm-backed Content item into a RecyclerView list of rows: a fixed header block, then
 * one row per body chunk or gallery item, then an optional footer block. The constructor picks the
 * header and footer rows from the content type and records the content's fields as Crashlytics
 * keys. Each position becomes an integer view type through the ViewTypeMapping enum.
 * onCreateViewHolder inflates a matching binding-based holder for that type, and onBindViewHolder
 * recomputes the type and casts the holder to push in the matching data. While attached to a
 * RecyclerView, the adapter listens for Realm changes to the content and redraws every row on any
 * change.
 */
package com.elrito.techtoday.slides.content

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elrito.techtoday.BuildConfig
import com.elrito.techtoday.R
import com.elrito.techtoday.databinding.BodyChunkFacebookPostBinding
import com.elrito.techtoday.databinding.BodyChunkFacebookVideoBinding
import com.elrito.techtoday.databinding.BodyChunkGalleryBinding
import com.elrito.techtoday.databinding.BodyChunkIframeBinding
import com.elrito.techtoday.databinding.BodyChunkImageBinding
import com.elrito.techtoday.databinding.BodyChunkImgurBinding
import com.elrito.techtoday.databinding.BodyChunkInstagramBinding
import com.elrito.techtoday.databinding.BodyChunkPodcastBinding
import com.elrito.techtoday.databinding.BodyChunkTwitterTweetBinding
import com.elrito.techtoday.databinding.BodyChunkVideoBinding
import com.elrito.techtoday.databinding.BodyChunkVimeoBinding
import com.elrito.techtoday.databinding.ContentReviewBinding
import com.elrito.techtoday.databinding.ContentTopBinding
import com.elrito.techtoday.databinding.ContentTopInfoBinding
import com.elrito.techtoday.databinding.LayoutContentBodyChunkAdmobBinding
import com.elrito.techtoday.databinding.LayoutContentBodyChunkBlockQuoteBinding
import com.elrito.techtoday.databinding.LayoutContentBodyChunkHeading1Binding
import com.elrito.techtoday.databinding.LayoutContentBodyChunkHeading2Binding
import com.elrito.techtoday.databinding.LayoutContentBodyChunkHeading3Binding
import com.elrito.techtoday.databinding.LayoutContentBodyChunkHeading4Binding
import com.elrito.techtoday.databinding.LayoutContentBodyChunkHeading5Binding
import com.elrito.techtoday.databinding.LayoutContentBodyChunkHeading6Binding
import com.elrito.techtoday.databinding.LayoutContentBodyChunkListBinding
import com.elrito.techtoday.databinding.LayoutContentBodyChunkParagraphBinding
import com.elrito.techtoday.databinding.LayoutContentBodyChunkPullQuoteBinding
import com.elrito.techtoday.databinding.LayoutContentBodyChunkUnsupportedBinding
import com.elrito.techtoday.databinding.LayoutContentBodyChunkYoutubeVideoBinding
import com.elrito.techtoday.databinding.LayoutContentGalleryItemBinding
import com.elrito.techtoday.model.BodyChunk
import com.elrito.techtoday.model.BodyChunkType
import com.elrito.techtoday.model.Content
import com.elrito.techtoday.model.ContentType
import com.elrito.techtoday.model.Gallery
import com.elrito.techtoday.model.Review
import com.elrito.techtoday.model.chunks.BlockQuoteData
import com.elrito.techtoday.model.chunks.GalleryData
import com.elrito.techtoday.model.chunks.HeadingData
import com.elrito.techtoday.model.chunks.IFrameData
import com.elrito.techtoday.model.chunks.ImageData
import com.elrito.techtoday.model.chunks.ListData
import com.elrito.techtoday.model.chunks.OembedData
import com.elrito.techtoday.model.chunks.ParagraphData
import com.elrito.techtoday.model.chunks.PodCastData
import com.elrito.techtoday.model.chunks.PullQuoteData
import com.elrito.techtoday.model.chunks.TwitterTweetData
import com.elrito.techtoday.model.chunks.VideoData
import com.elrito.techtoday.model.chunks.YoutubeVideoData
import com.elrito.techtoday.slides.content.chunks.AdMobViewHolder
import com.elrito.techtoday.slides.content.chunks.BindingViewHolder
import com.elrito.techtoday.slides.content.chunks.BlockQuoteViewHolder
import com.elrito.techtoday.slides.content.chunks.ContentTopInfoViewHolder
import com.elrito.techtoday.slides.content.chunks.ContentTopViewHolder
import com.elrito.techtoday.slides.content.chunks.FacebookPostViewHolder
import com.elrito.techtoday.slides.content.chunks.FacebookVideoViewHolder
import com.elrito.techtoday.slides.content.chunks.GalleryItemViewHolder
import com.elrito.techtoday.slides.content.chunks.GalleryViewHolder
import com.elrito.techtoday.slides.content.chunks.Heading1ViewHolder
import com.elrito.techtoday.slides.content.chunks.Heading2ViewHolder
import com.elrito.techtoday.slides.content.chunks.Heading3ViewHolder
import com.elrito.techtoday.slides.content.chunks.Heading4ViewHolder
import com.elrito.techtoday.slides.content.chunks.Heading5ViewHolder
import com.elrito.techtoday.slides.content.chunks.Heading6ViewHolder
import com.elrito.techtoday.slides.content.chunks.IFrameViewHolder
import com.elrito.techtoday.slides.content.chunks.ImageViewHolder
import com.elrito.techtoday.slides.content.chunks.ImgurViewHolder
import com.elrito.techtoday.slides.content.chunks.InstagramViewHolder
import com.elrito.techtoday.slides.content.chunks.ListViewHolder
import com.elrito.techtoday.slides.content.chunks.ParagraphViewHolder
import com.elrito.techtoday.slides.content.chunks.PodCastViewHolder
import com.elrito.techtoday.slides.content.chunks.PullQuoteViewHolder
import com.elrito.techtoday.slides.content.chunks.ReviewViewHolder
import com.elrito.techtoday.slides.content.chunks.TwitterTweetViewHolder
import com.elrito.techtoday.slides.content.chunks.UnsupportedChunkViewHolder
import com.elrito.techtoday.slides.content.chunks.VideoViewHolder
import com.elrito.techtoday.slides.content.chunks.VimeoViewHolder
import com.elrito.techtoday.slides.content.chunks.YoutubeVideoViewHolder
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdSize
import app.ads.googledfp.GoogleDfpAd
import io.realm.RealmChangeListener

/**
 * A [RecyclerView.Adapter] that displays a series of different views based on content type passed in from a [com.elrito.techtoday.model.Content].
 */
class ChunkedContentAdapter(private val context: Context, private val content: Content) : RecyclerView.Adapter<BindingViewHolder>(), RealmChangeListener<Content> {
    /**
     * Rows shown before the body, in order. Its size is the offset between adapter positions and
     * body indices, so getAdjustedPosition, getItemCount and getItemViewType all depend on it
     * staying fixed after init.
     */
    private val topContentViews: MutableList<ViewTypeMapping> = arrayListOf()
    /**
     * Rows shown after the body. Only Article and Review content add an entry, and at most one
     * (AdMobAd) is ever added. The footer index arithmetic in getItemViewType relies on that
     * count.
     */
    private val bottomContentViews: MutableList<ViewTypeMapping> = arrayListOf()

    init {
        // Runs before the row lists are built, so the keys are already set if anything after this
        // point throws.
        updateCrashlyticsContext()

        // Every content type gets these two header rows, in this order.
        topContentViews.addAll(listOf(ViewTypeMapping.ContentTop, ViewTypeMapping.ContentTopInfo))

        // Example: a Review ends with top = [ContentTop, ContentTopInfo, Review] and bottom =
        // [AdMobAd]. An Article gets top = [ContentTop, ContentTopInfo] and bottom = [AdMobAd].
        // Gallery, Video and any other type get only the two header rows and no footer.
        when (content.contentType) {
            ContentType.Review -> {
                topContentViews.add(ViewTypeMapping.Review)
                bottomContentViews.add(ViewTypeMapping.AdMobAd)
            }
            ContentType.Article -> {
                bottomContentViews.add(ViewTypeMapping.AdMobAd)
            }
            else -> Unit
        }
    }

    /**
     * Integer view types handed to RecyclerView. Each value must be unique, because fromInteger
     * maps an int back to the first constant with that value. Generic rows sit in the 10s, text
     * chunks in the 100s and embedded media in the 200s, with Empty at -1 for anything unmatched.
     */
    enum class ViewTypeMapping(val value: Int) {
        // Generic mappings
        Empty(-1),
        ContentTop(10),
        ContentTopInfo(11),
        GalleryItem(12),
        Review(13),
        AdMobAd(14),

        // BodyChunk Mappings
        BlockQuote(100),
        Heading1(101),
        Heading2(102),
        Heading3(103),
        Heading4(104),
        Heading5(105),
        Heading6(106),
        List(107),
        Paragraph(108),

        FacebookPost(200),
        FacebookVideo(201),
        Gallery(202),
        /**
         * GeekboxChart, MediaSource and PerfChart have view types but no case in
         * onCreateViewHolder, so they get the unsupported-chunk holder and nothing is bound to it.
         */
        GeekboxChart(203),
        IFrame(204),
        Image(205),
        Imgur(206),
        Instagram(207),
        MediaSource(208),
        PerfChart(209),
        PodCast(210),
        PullQuote(211),
        TwitterTweet(212),
        Video(213),
        Vimeo(214),
        YoutubeVideo(215);

        companion object {
            /**
             * Linear scan over all constants. Any int that is not present yields Empty, which
             * onCreateViewHolder turns into the unsupported-chunk holder.
             */
            fun fromInteger(value: Int): ViewTypeMapping {
                values().forEach {
                    if (value == it.value) return it
                }
                return Empty
            }

            /**
             * A null chunk type, or any chunk type not listed, gives Empty. OrderedList and
             * UnorderedList both give List, so one holder type and ListData serve both kinds of
             * list.
             */
            fun fromBodyChunkType(type: BodyChunkType?): ViewTypeMapping {
                return type?.let {
                    when (it) {
                        BodyChunkType.BlockQuote -> BlockQuote
                        BodyChunkType.Heading1 -> Heading1
                        BodyChunkType.Heading2 -> Heading2
                        BodyChunkType.Heading3 -> Heading3
                        BodyChunkType.Heading4 -> Heading4
                        BodyChunkType.Heading5 -> Heading5
                        BodyChunkType.Heading6 -> Heading6
                        BodyChunkType.OrderedList -> List
                        BodyChunkType.Paragraph -> Paragraph
                        BodyChunkType.UnorderedList -> List

                        BodyChunkType.FacebookPost -> FacebookPost
                        BodyChunkType.FacebookVideo -> FacebookVideo
                        BodyChunkType.Gallery -> Gallery
                        BodyChunkType.GeekboxChart -> GeekboxChart
                        BodyChunkType.IFrame -> IFrame
                        BodyChunkType.Image -> Image
                        BodyChunkType.Imgur -> Imgur
                        BodyChunkType.Instagram -> Instagram
                        BodyChunkType.MediaSource -> MediaSource
                        BodyChunkType.PerfChart -> PerfChart
                        BodyChunkType.PodCast -> PodCast
                        BodyChunkType.PullQoute -> PullQuote
                        BodyChunkType.TwitterTweet -> TwitterTweet
                        BodyChunkType.Video -> Video
                        BodyChunkType.Vimeo -> Vimeo
                        BodyChunkType.YoutubeVideo -> YoutubeVideo
                        else -> Empty
                    }
                } ?: Empty
            }
        }
    }

    /**
     * Example: 5 body chunks with 3 header rows and 1 footer row give 5 + 3 + 1 = 9 rows.
     */
    private fun getAdjustedItemCount(itemSize: Int): Int {
        return itemSize + topContentViews.size + bottomContentViews.size
    }

    /**
     * Converts an adapter position to a body index by removing the header rows; with 3 headers,
     * position 3 is body index 0. The result is only meaningful for positions inside the body
     * band.
     */
    private fun getAdjustedPosition(itemPosition: Int): Int {
        return itemPosition - topContentViews.size
    }

    /**
     * Returns null when the chunk list is null or empty. Otherwise it reads the chunk at the given
     * index and sets that chunk's content field to this adapter's content before returning it, so
     * each chunk handed to a holder points back to its parent. The index is used as given, without
     * clamping.
     */
    private fun getBodyChunk(position: Int): BodyChunk? {
        return content.bodyChunks?.takeIf { !it.isEmpty() }
            ?.let { content.bodyChunks?.get(position) }
            ?.apply { this.content = this@ChunkedContentAdapter.content }
    }

    /**
     * Records the content's identifying and display fields as Crashlytics custom keys, so crash
     * reports show which content was on screen. The tracking value is converted with toString(),
     * and a null tracking value stays null.
     */
    private fun updateCrashlyticsContext() {
        Crashlytics.setString("content.id", content.id)
        Crashlytics.setString("content.slug", content.slug)
        Crashlytics.setString("content.contentType", content.contentType.typeName)
        Crashlytics.setString("content.title", content.title)
        Crashlytics.setString("content.description", content.description)
        Crashlytics.setString("content.link", content.link)
        Crashlytics.setString("content.topImageUrl", content.topImageUrl)
        Crashlytics.setString("content.topImageCredits", content.topImageCredits)
        Crashlytics.setString("content.authorId", content.authorId)
        Crashlytics.setString("content.authorName", content.authorName)
        Crashlytics.setString("content.apiUUID", content.apiUUID)
        Crashlytics.setString("content.apiUrlPath", content.apiUrlPath)
        Crashlytics.setString("content.tracking", content.tracking?.toString())
    }

    /**
     * A content object that is no longer valid in Realm yields an empty list. Article and Review
     * count body chunks, Gallery counts gallery items, and any other type counts only its header
     * and footer rows. A null list counts as zero, so a Video, for example, shows just its two
     * header rows.
     */
    override fun getItemCount(): Int {
        if (!content.isValid) return 0
        return when (content.contentType) {
            ContentType.Article -> getAdjustedItemCount(content.bodyChunks?.size ?: 0)
            ContentType.Gallery -> getAdjustedItemCount(content.gallery?.items?.size ?: 0)
            ContentType.Review -> getAdjustedItemCount(content.bodyChunks?.size ?: 0)
            else -> getAdjustedItemCount(0)
        }
    }

    /**
     * Splits positions into three bands: headers first, then body, then footer. Example for a
     * Review with 5 chunks (itemCount 9): positions 0-2 read topContentViews, positions 3-7 are
     * body chunks 0-4, and position 8 reaches the last branch.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = ViewTypeMapping.Empty
        when {
            position < topContentViews.size -> viewType = topContentViews[position]
            // For Gallery, every body row is a GalleryItem. For Article and Review, the chunk's
            // own type decides, and a missing chunk leaves the type as Empty.
            position < itemCount - bottomContentViews.size -> {
                var bodyChunk: BodyChunk? = null
                when (content.contentType) {
                    ContentType.Article -> bodyChunk = getBodyChunk(getAdjustedPosition(position))
                    ContentType.Gallery -> viewType = ViewTypeMapping.GalleryItem
                    ContentType.Review -> bodyChunk = getBodyChunk(getAdjustedPosition(position))
                    else -> Unit
                }
                if (bodyChunk != null) {
                    viewType = ViewTypeMapping.fromBodyChunkType(bodyChunk.type)
                }
            }
            // Gallery and Video contents have no footer rows, so they are kept out of this branch.
            // Footer index example: with itemCount 9, position 8 and one footer row, 9 - 8 - 1 =
            // 0, which is the AdMobAd entry.
            !listOf(ContentType.Gallery, ContentType.Video).contains(content.contentType) ->
                viewType = bottomContentViews[itemCount - position - bottomContentViews.size]
        }
        return viewType.value
    }

    /**
     * Listening starts only while attached and only for a valid object, so no listener is
     * registered on content that Realm has already invalidated.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (content.isValid) {
            content.addChangeListener(this)
        }
    }

    /**
     * Pairs with onAttachedToRecyclerView, so the adapter stops receiving Realm updates once it is
     * removed. If the content became invalid in the meantime, the removal is skipped.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (content.isValid) {
            content.removeChangeListener(this)
        }
    }

    /**
     * Recomputes the view type from the position rather than reading the holder's type. The casts
     * below hold only while this mapping agrees with onCreateViewHolder for the same type. Header,
     * gallery, review and ad rows are checked first; every other non-Empty type is treated as a
     * body chunk.
     */
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val viewType = ViewTypeMapping.fromInteger(getItemViewType(position))
        when {
            viewType == ViewTypeMapping.ContentTop ->
                (holder as ContentTopViewHolder).setContent(content)
            viewType == ViewTypeMapping.ContentTopInfo ->
                (holder as ContentTopInfoViewHolder).setContent(content)
            // Gallery items are sorted by their sequence field on each bind and indexed by body
            // position. With two headers, position 2 shows the item that comes first by sequence.
            viewType == ViewTypeMapping.GalleryItem && content.gallery != null ->
                (holder as GalleryItemViewHolder).galleryItem = (content.gallery as Gallery).items.sort("sequence")[getAdjustedPosition(position)]
            viewType == ViewTypeMapping.Review && content.review != null ->
                (holder as ReviewViewHolder).review = content.review as Review
            // The ad unit id is the ad_bottom_mpu string, formatted with one of two numbers chosen
            // by the RELEASE build flag. A single 300x250 size is requested. Targeting marks the
            // page type as article_main for Article content and review_main otherwise, which here
            // means Review, since only those two types add this row.
            viewType == ViewTypeMapping.AdMobAd -> {
                val adUnitId = context.resources.getString(R.string.ad_bottom_mpu, if (BuildConfig.RELEASE) 8264 else 7336)
                val sizes = setOf(AdSize(300, 250))
                val customTargeting = mapOf(
                    "ptype" to (if (ContentType.Article == content.contentType) "article_main" else "review_main"),
                    "pos" to "bottom")

                val ad = GoogleDfpAd(adUnitId, sizes, customTargeting)

                (holder as AdMobViewHolder).ad = ad
            }
            // The chunk may be null, in which case each holder receives a null data value. Each
            // getData call names the class the chunk's data is read as, and that class must agree
            // with the type that fromBodyChunkType derived from the same chunk.
            viewType != ViewTypeMapping.Empty -> {
                val bodyChunk = getBodyChunk(getAdjustedPosition(position))
                // Types with no case here, such as GeekboxChart, MediaSource and PerfChart, are
                // left unbound.
                when (viewType) {
                    ViewTypeMapping.BlockQuote ->
                        (holder as BlockQuoteViewHolder).blockQuoteData = bodyChunk?.getData(BlockQuoteData::class.java)
                    ViewTypeMapping.Heading1 ->
                        (holder as Heading1ViewHolder).headingData = bodyChunk?.getData(HeadingData::class.java)
                    ViewTypeMapping.Heading2 ->
                        (holder as Heading2ViewHolder).headingData = bodyChunk?.getData(HeadingData::class.java)
                    ViewTypeMapping.Heading3 ->
                        (holder as Heading3ViewHolder).headingData = bodyChunk?.getData(HeadingData::class.java)
                    ViewTypeMapping.Heading4 ->
                        (holder as Heading4ViewHolder).headingData = bodyChunk?.getData(HeadingData::class.java)
                    ViewTypeMapping.Heading5 ->
                        (holder as Heading5ViewHolder).headingData = bodyChunk?.getData(HeadingData::class.java)
                    ViewTypeMapping.Heading6 ->
                        (holder as Heading6ViewHolder).headingData = bodyChunk?.getData(HeadingData::class.java)
                    ViewTypeMapping.List ->
                        (holder as ListViewHolder).listData = bodyChunk?.getData(ListData::class.java)
                    ViewTypeMapping.Paragraph ->
                        (holder as ParagraphViewHolder).paragraphData = bodyChunk?.getData(ParagraphData::class.java)
                    // The five oembed-based embed types share OembedData but keep separate holders
                    // and layouts.
                    ViewTypeMapping.FacebookPost ->
                        (holder as FacebookPostViewHolder).oembedData = bodyChunk?.getData(OembedData::class.java)
                    ViewTypeMapping.FacebookVideo ->
                        (holder as FacebookVideoViewHolder).oembedData = bodyChunk?.getData(OembedData::class.java)
                    ViewTypeMapping.Gallery ->
                        (holder as GalleryViewHolder).galleryData = bodyChunk?.getData(GalleryData::class.java)
                    ViewTypeMapping.IFrame ->
                        (holder as IFrameViewHolder).iFrameData = bodyChunk?.getData(IFrameData::class.java)
                    ViewTypeMapping.Image ->
                        (holder as ImageViewHolder).imageData = bodyChunk?.getData(ImageData::class.java)
                    ViewTypeMapping.Imgur ->
                        (holder as ImgurViewHolder).oembedData = bodyChunk?.getData(OembedData::class.java)
                    ViewTypeMapping.Instagram ->
                        (holder as InstagramViewHolder).oembedData = bodyChunk?.getData(OembedData::class.java)
                    ViewTypeMapping.PodCast ->
                        (holder as PodCastViewHolder).podCastData = bodyChunk?.getData(PodCastData::class.java)
                    ViewTypeMapping.PullQuote ->
                        (holder as PullQuoteViewHolder).pullQuoteData = bodyChunk?.getData(PullQuoteData::class.java)
                    ViewTypeMapping.TwitterTweet ->
                        (holder as TwitterTweetViewHolder).twitterTweetData = bodyChunk?.getData(TwitterTweetData::class.java)
                    ViewTypeMapping.Video ->
                        (holder as VideoViewHolder).videoData = bodyChunk?.getData(VideoData::class.java)
                    ViewTypeMapping.Vimeo ->
                        (holder as VimeoViewHolder).oembedData = bodyChunk?.getData(OembedData::class.java)
                    ViewTypeMapping.YoutubeVideo ->
                        (holder as YoutubeVideoViewHolder).youtubeVideoData = bodyChunk?.getData(YoutubeVideoData::class.java)
                    else -> Unit
                }
            }
        }
    }

    /**
     * Any change Realm reports for the content rebinds every row. If the object has become
     * invalid, getItemCount returns 0 and the list empties.
     */
    override fun onChange(element: Content) {
        notifyDataSetChanged()
    }

    /**
     * Each view type inflates its own generated binding with attachToParent set to false, since
     * RecyclerView attaches the view itself. Empty, and any type with no case here, falls back to
     * the unsupported-chunk holder, so every int from getItemViewType gets a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return when (ViewTypeMapping.fromInteger(viewType)) {
            ViewTypeMapping.ContentTop -> ContentTopViewHolder(ContentTopBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.ContentTopInfo -> ContentTopInfoViewHolder(ContentTopInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.GalleryItem -> GalleryItemViewHolder(LayoutContentGalleryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.Review -> ReviewViewHolder(ContentReviewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.AdMobAd -> AdMobViewHolder(LayoutContentBodyChunkAdmobBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.BlockQuote -> BlockQuoteViewHolder(LayoutContentBodyChunkBlockQuoteBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.Heading1 -> Heading1ViewHolder(LayoutContentBodyChunkHeading1Binding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.Heading2 -> Heading2ViewHolder(LayoutContentBodyChunkHeading2Binding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.Heading3 -> Heading3ViewHolder(LayoutContentBodyChunkHeading3Binding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.Heading4 -> Heading4ViewHolder(LayoutContentBodyChunkHeading4Binding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.Heading5 -> Heading5ViewHolder(LayoutContentBodyChunkHeading5Binding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.Heading6 -> Heading6ViewHolder(LayoutContentBodyChunkHeading6Binding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.List -> ListViewHolder(LayoutContentBodyChunkListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.Paragraph -> ParagraphViewHolder(LayoutContentBodyChunkParagraphBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.FacebookPost -> FacebookPostViewHolder(BodyChunkFacebookPostBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.FacebookVideo -> FacebookVideoViewHolder(BodyChunkFacebookVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.Gallery -> GalleryViewHolder(BodyChunkGalleryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.IFrame -> IFrameViewHolder(BodyChunkIframeBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.Image -> ImageViewHolder(BodyChunkImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.Imgur -> ImgurViewHolder(BodyChunkImgurBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.Instagram -> InstagramViewHolder(BodyChunkInstagramBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.PodCast -> PodCastViewHolder(BodyChunkPodcastBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.PullQuote -> PullQuoteViewHolder(LayoutContentBodyChunkPullQuoteBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.TwitterTweet -> TwitterTweetViewHolder(BodyChunkTwitterTweetBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.Video -> VideoViewHolder(BodyChunkVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.Vimeo -> VimeoViewHolder(BodyChunkVimeoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypeMapping.YoutubeVideo -> YoutubeVideoViewHolder(LayoutContentBodyChunkYoutubeVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> UnsupportedChunkViewHolder(LayoutContentBodyChunkUnsupportedBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * Forwards the window attach to the holder, so it can react when its row enters the window;
     * paired with onViewDetachedFromWindow.
     */
    override fun onViewAttachedToWindow(holder: BindingViewHolder) {
        holder.onViewAttachedToWindow()
    }

    /**
     * Counterpart of onViewAttachedToWindow, forwarded to the holder as its row leaves the window.
     */
    override fun onViewDetachedFromWindow(holder: BindingViewHolder) {
        holder.onViewDetachedFromWindow()
    }
}
