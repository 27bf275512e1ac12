/*
 * Maps this app module's layout resources to their binding classes for the AndroidX data binding
 * library, and turns numeric binding property ids into names. getDataBinder first translates a
 * layout resource id through INTERNAL_LAYOUT_ID_LOOKUP into a local number from 1 to 46. It then
 * checks the root view's tag string for that number and constructs the matching binding class.
 * getLayoutId works the other way, from a tag string back to a resource id, through the map in
 * InnerLayoutIdLookup. convertBrIdToString resolves property ids through InnerBrLookup, and
 * collectDependencies returns the mappers of the other packages whose layouts this class does not
 * handle. All tables are static, filled once by static initializers and only read after that.
 */
package com.elrito.techtoday;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.videoplayer.VideoPlayerDataBinderMapper;
import com.elrito.android.webbrowser.WebBrowserDataBinderMapper;
import com.elrito.techtoday.databinding.ActivityAboutBindingImpl;
import com.elrito.techtoday.databinding.ActivityMainBindingImpl;
import com.elrito.techtoday.databinding.ActivitySingleContentBindingImpl;
import com.elrito.techtoday.databinding.ActivitySplashBindingImpl;
import com.elrito.techtoday.databinding.ActivityYoutubePlayerBindingImpl;
import com.elrito.techtoday.databinding.BodyChunkFacebookPostBindingImpl;
import com.elrito.techtoday.databinding.BodyChunkFacebookVideoBindingImpl;
import com.elrito.techtoday.databinding.BodyChunkGalleryBindingImpl;
import com.elrito.techtoday.databinding.BodyChunkIframeBindingImpl;
import com.elrito.techtoday.databinding.BodyChunkImageBindingImpl;
import com.elrito.techtoday.databinding.BodyChunkImgurBindingImpl;
import com.elrito.techtoday.databinding.BodyChunkInstagramBindingImpl;
import com.elrito.techtoday.databinding.BodyChunkPodcastBindingImpl;
import com.elrito.techtoday.databinding.BodyChunkTwitterTweetBindingImpl;
import com.elrito.techtoday.databinding.BodyChunkVideoBindingImpl;
import com.elrito.techtoday.databinding.BodyChunkVimeoBindingImpl;
import com.elrito.techtoday.databinding.ContentReviewBindingImpl;
import com.elrito.techtoday.databinding.ContentReviewRatingBindingImpl;
import com.elrito.techtoday.databinding.ContentReviewStarRatingBindingImpl;
import com.elrito.techtoday.databinding.ContentReviewSubratingRowBindingImpl;
import com.elrito.techtoday.databinding.ContentReviewSummaryBindingImpl;
import com.elrito.techtoday.databinding.ContentReviewSummaryRowBindingImpl;
import com.elrito.techtoday.databinding.ContentTopBindingImpl;
import com.elrito.techtoday.databinding.ContentTopImageOverlayGalleryBindingImpl;
import com.elrito.techtoday.databinding.ContentTopImageOverlayVideoBindingImpl;
import com.elrito.techtoday.databinding.ContentTopInfoBindingImpl;
import com.elrito.techtoday.databinding.FragmentAdSlideBindingImpl;
import com.elrito.techtoday.databinding.FragmentContentSlideBindingImpl;
import com.elrito.techtoday.databinding.FragmentFinalSlideBindingImpl;
import com.elrito.techtoday.databinding.LayoutContentBodyChunkAdmobBindingImpl;
import com.elrito.techtoday.databinding.LayoutContentBodyChunkBlockQuoteBindingImpl;
import com.elrito.techtoday.databinding.LayoutContentBodyChunkDropCapParagraphBindingImpl;
import com.elrito.techtoday.databinding.LayoutContentBodyChunkHeading1BindingImpl;
import com.elrito.techtoday.databinding.LayoutContentBodyChunkHeading2BindingImpl;
import com.elrito.techtoday.databinding.LayoutContentBodyChunkHeading3BindingImpl;
import com.elrito.techtoday.databinding.LayoutContentBodyChunkHeading4BindingImpl;
import com.elrito.techtoday.databinding.LayoutContentBodyChunkHeading5BindingImpl;
import com.elrito.techtoday.databinding.LayoutContentBodyChunkHeading6BindingImpl;
import com.elrito.techtoday.databinding.LayoutContentBodyChunkListBindingImpl;
import com.elrito.techtoday.databinding.LayoutContentBodyChunkListBulletPointRowBindingImpl;
import com.elrito.techtoday.databinding.LayoutContentBodyChunkMediaSourceBindingImpl;
import com.elrito.techtoday.databinding.LayoutContentBodyChunkParagraphBindingImpl;
import com.elrito.techtoday.databinding.LayoutContentBodyChunkPullQuoteBindingImpl;
import com.elrito.techtoday.databinding.LayoutContentBodyChunkUnsupportedBindingImpl;
import com.elrito.techtoday.databinding.LayoutContentBodyChunkYoutubeVideoBindingImpl;
import com.elrito.techtoday.databinding.LayoutContentGalleryItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no per-instance state; its only data are the static tables, so every instance answers
 * identically. The local layout numbers below are private to this class and only have to agree
 * with each other. Each one must be positive, because 0 is what INTERNAL_LAYOUT_ID_LOOKUP returns
 * for a resource id it does not hold.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local number for activity_about. The numbers run consecutively from 1 to 46, one per layout.
   * Adding a layout takes four matching edits: a fresh constant here, a put in the static block
   * below, a case in getDataBinder, and an entry in InnerLayoutIdLookup. The tag string in the
   * case and the key in InnerLayoutIdLookup must be identical.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYSINGLECONTENT = 3;

  private static final int LAYOUT_ACTIVITYSPLASH = 4;

  private static final int LAYOUT_ACTIVITYYOUTUBEPLAYER = 5;

  /**
   * Numbers 6 to 16 cover the body_chunk layouts. Each has its own binding class, so two layouts
   * never share a case even when their names differ only slightly.
   */
  private static final int LAYOUT_BODYCHUNKFACEBOOKPOST = 6;

  private static final int LAYOUT_BODYCHUNKFACEBOOKVIDEO = 7;

  private static final int LAYOUT_BODYCHUNKGALLERY = 8;

  private static final int LAYOUT_BODYCHUNKIFRAME = 9;

  private static final int LAYOUT_BODYCHUNKIMAGE = 10;

  private static final int LAYOUT_BODYCHUNKIMGUR = 11;

  private static final int LAYOUT_BODYCHUNKINSTAGRAM = 12;

  private static final int LAYOUT_BODYCHUNKPODCAST = 13;

  private static final int LAYOUT_BODYCHUNKTWITTERTWEET = 14;

  private static final int LAYOUT_BODYCHUNKVIDEO = 15;

  private static final int LAYOUT_BODYCHUNKVIMEO = 16;

  private static final int LAYOUT_CONTENTREVIEW = 17;

  private static final int LAYOUT_CONTENTREVIEWRATING = 18;

  private static final int LAYOUT_CONTENTREVIEWSTARRATING = 19;

  private static final int LAYOUT_CONTENTREVIEWSUBRATINGROW = 20;

  private static final int LAYOUT_CONTENTREVIEWSUMMARY = 21;

  private static final int LAYOUT_CONTENTREVIEWSUMMARYROW = 22;

  private static final int LAYOUT_CONTENTTOP = 23;

  private static final int LAYOUT_CONTENTTOPIMAGEOVERLAYGALLERY = 24;

  private static final int LAYOUT_CONTENTTOPIMAGEOVERLAYVIDEO = 25;

  private static final int LAYOUT_CONTENTTOPINFO = 26;

  private static final int LAYOUT_FRAGMENTADSLIDE = 27;

  private static final int LAYOUT_FRAGMENTCONTENTSLIDE = 28;

  private static final int LAYOUT_FRAGMENTFINALSLIDE = 29;

  /**
   * Numbers 30 to 46 cover the layout_content_ family. Their resource names begin with "layout_",
   * so their tags read "layout/layout_..."; the doubled word is part of the string and must be
   * kept in both places it appears.
   */
  private static final int LAYOUT_LAYOUTCONTENTBODYCHUNKADMOB = 30;

  private static final int LAYOUT_LAYOUTCONTENTBODYCHUNKBLOCKQUOTE = 31;

  private static final int LAYOUT_LAYOUTCONTENTBODYCHUNKDROPCAPPARAGRAPH = 32;

  private static final int LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING1 = 33;

  private static final int LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING2 = 34;

  private static final int LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING3 = 35;

  private static final int LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING4 = 36;

  private static final int LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING5 = 37;

  private static final int LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING6 = 38;

  private static final int LAYOUT_LAYOUTCONTENTBODYCHUNKLIST = 39;

  private static final int LAYOUT_LAYOUTCONTENTBODYCHUNKLISTBULLETPOINTROW = 40;

  private static final int LAYOUT_LAYOUTCONTENTBODYCHUNKMEDIASOURCE = 41;

  private static final int LAYOUT_LAYOUTCONTENTBODYCHUNKPARAGRAPH = 42;

  private static final int LAYOUT_LAYOUTCONTENTBODYCHUNKPULLQUOTE = 43;

  private static final int LAYOUT_LAYOUTCONTENTBODYCHUNKUNSUPPORTED = 44;

  private static final int LAYOUT_LAYOUTCONTENTBODYCHUNKYOUTUBEVIDEO = 45;

  /**
   * Highest local number. It equals the count of layouts this class handles and the initial
   * capacity given to both layout tables.
   */
  private static final int LAYOUT_LAYOUTCONTENTGALLERYITEM = 46;

  /**
   * Maps a resource id to a local number. SparseIntArray.get returns 0 for a key it does not hold,
   * which is why no local number may be 0: getDataBinder reads 0 as "not one of this class's
   * layouts". The capacity of 46 matches the number of puts below, so filling the table needs no
   * resize.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(46);

  static {
    // Runs once, when the class is initialised, so the table is full before any method can read
    // it. Each put pairs a resource id with the constant of the same name. If a pair were left
    // out, getDataBinder would return null for that layout instead of building its binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_single_content, LAYOUT_ACTIVITYSINGLECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_youtube_player, LAYOUT_ACTIVITYYOUTUBEPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.body_chunk_facebook_post, LAYOUT_BODYCHUNKFACEBOOKPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.body_chunk_facebook_video, LAYOUT_BODYCHUNKFACEBOOKVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.body_chunk_gallery, LAYOUT_BODYCHUNKGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.body_chunk_iframe, LAYOUT_BODYCHUNKIFRAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.body_chunk_image, LAYOUT_BODYCHUNKIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.body_chunk_imgur, LAYOUT_BODYCHUNKIMGUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.body_chunk_instagram, LAYOUT_BODYCHUNKINSTAGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.body_chunk_podcast, LAYOUT_BODYCHUNKPODCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.body_chunk_twitter_tweet, LAYOUT_BODYCHUNKTWITTERTWEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.body_chunk_video, LAYOUT_BODYCHUNKVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.body_chunk_vimeo, LAYOUT_BODYCHUNKVIMEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_review, LAYOUT_CONTENTREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_review_rating, LAYOUT_CONTENTREVIEWRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_review_star_rating, LAYOUT_CONTENTREVIEWSTARRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_review_subrating_row, LAYOUT_CONTENTREVIEWSUBRATINGROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_review_summary, LAYOUT_CONTENTREVIEWSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_review_summary_row, LAYOUT_CONTENTREVIEWSUMMARYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_top, LAYOUT_CONTENTTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_top_image_overlay_gallery, LAYOUT_CONTENTTOPIMAGEOVERLAYGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_top_image_overlay_video, LAYOUT_CONTENTTOPIMAGEOVERLAYVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_top_info, LAYOUT_CONTENTTOPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ad_slide, LAYOUT_FRAGMENTADSLIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_content_slide, LAYOUT_FRAGMENTCONTENTSLIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_final_slide, LAYOUT_FRAGMENTFINALSLIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_body_chunk_admob, LAYOUT_LAYOUTCONTENTBODYCHUNKADMOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_body_chunk_block_quote, LAYOUT_LAYOUTCONTENTBODYCHUNKBLOCKQUOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_body_chunk_drop_cap_paragraph, LAYOUT_LAYOUTCONTENTBODYCHUNKDROPCAPPARAGRAPH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_body_chunk_heading1, LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_body_chunk_heading2, LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_body_chunk_heading3, LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_body_chunk_heading4, LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_body_chunk_heading5, LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_body_chunk_heading6, LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_body_chunk_list, LAYOUT_LAYOUTCONTENTBODYCHUNKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_body_chunk_list_bullet_point_row, LAYOUT_LAYOUTCONTENTBODYCHUNKLISTBULLETPOINTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_body_chunk_media_source, LAYOUT_LAYOUTCONTENTBODYCHUNKMEDIASOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_body_chunk_paragraph, LAYOUT_LAYOUTCONTENTBODYCHUNKPARAGRAPH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_body_chunk_pull_quote, LAYOUT_LAYOUTCONTENTBODYCHUNKPULLQUOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_body_chunk_unsupported, LAYOUT_LAYOUTCONTENTBODYCHUNKUNSUPPORTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_body_chunk_youtube_video, LAYOUT_LAYOUTCONTENTBODYCHUNKYOUTUBEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_gallery_item, LAYOUT_LAYOUTCONTENTGALLERYITEM);
  }

  /**
   * Returns four other mappers, each created anew on every call: the library's base adapters
   * mapper plus one each from the ui, video player and web browser packages. The list's initial
   * capacity of 4 matches these four adds. Layouts and property ids that this class does not know
   * are left for these mappers.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.elrito.android.ui.DataBinderMapperImpl());
    result.add(new VideoPlayerDataBinderMapper());
    result.add(new WebBrowserDataBinderMapper());
    return result;
  }

  /**
   * Builds the binding object for one inflated layout root. The resource id is first mapped to a
   * local number; 0 means the layout is not one of this class's, and null is returned without
   * reading the view. For a known layout, the view's tag must equal the string stored for that
   * layout. Example: layoutId R.layout.activity_main gives local number 2, the tag must be
   * "layout/activity_main_0", and the result is a new ActivityMainBindingImpl wrapping the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent componentRef, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A positive number means the layout belongs to this class. Unknown ids skip the whole block
    // and reach the final return null.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read here. Child views are not inspected by this method.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be checked. It fails with a plain
      // RuntimeException, which is distinct from the IllegalArgumentException thrown below when a
      // tag is present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is one case for each local number from 1 to 46, and all have the same shape. The
      // literal's equals is called with the tag, so a tag that is not a String simply fails the
      // match instead of throwing a ClassCastException. On a match the binding is constructed with
      // componentRef and the view; otherwise the case throws and puts the received tag in the
      // message. There is no default branch, because every number stored in
      // INTERNAL_LAYOUT_ID_LOOKUP has a case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // This literal must be identical to the activity_about key in InnerLayoutIdLookup. If
          // the two differ, getLayoutId and this check disagree about the same view.
          if("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(componentRef, view);
          }
          // Reached when the tag names a different layout. Example: a view tagged
          // "layout/activity_main_0" passed with R.layout.activity_about throws here, and the
          // message shows "layout/activity_main_0", which tells which layout the view was really
          // inflated from.
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSINGLECONTENT: {
          if("layout/activity_single_content_0".equals(tag)) {
            return new ActivitySingleContentBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for activity_single_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYYOUTUBEPLAYER: {
          if("layout/activity_youtube_player_0".equals(tag)) {
            return new ActivityYoutubePlayerBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for activity_youtube_player is invalid. Received: " + tag);
        }
        // The binding class is chosen by the local number alone. The tag only confirms that the
        // view matches, so even a tag for another known layout is rejected here rather than
        // redirected to that layout's case.
        case  LAYOUT_BODYCHUNKFACEBOOKPOST: {
          if("layout/body_chunk_facebook_post_0".equals(tag)) {
            return new BodyChunkFacebookPostBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for body_chunk_facebook_post is invalid. Received: " + tag);
        }
        case  LAYOUT_BODYCHUNKFACEBOOKVIDEO: {
          if("layout/body_chunk_facebook_video_0".equals(tag)) {
            return new BodyChunkFacebookVideoBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for body_chunk_facebook_video is invalid. Received: " + tag);
        }
        case  LAYOUT_BODYCHUNKGALLERY: {
          if("layout/body_chunk_gallery_0".equals(tag)) {
            return new BodyChunkGalleryBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for body_chunk_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_BODYCHUNKIFRAME: {
          if("layout/body_chunk_iframe_0".equals(tag)) {
            return new BodyChunkIframeBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for body_chunk_iframe is invalid. Received: " + tag);
        }
        case  LAYOUT_BODYCHUNKIMAGE: {
          if("layout/body_chunk_image_0".equals(tag)) {
            return new BodyChunkImageBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for body_chunk_image is invalid. Received: " + tag);
        }
        case  LAYOUT_BODYCHUNKIMGUR: {
          if("layout/body_chunk_imgur_0".equals(tag)) {
            return new BodyChunkImgurBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for body_chunk_imgur is invalid. Received: " + tag);
        }
        case  LAYOUT_BODYCHUNKINSTAGRAM: {
          if("layout/body_chunk_instagram_0".equals(tag)) {
            return new BodyChunkInstagramBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for body_chunk_instagram is invalid. Received: " + tag);
        }
        case  LAYOUT_BODYCHUNKPODCAST: {
          if("layout/body_chunk_podcast_0".equals(tag)) {
            return new BodyChunkPodcastBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for body_chunk_podcast is invalid. Received: " + tag);
        }
        case  LAYOUT_BODYCHUNKTWITTERTWEET: {
          if("layout/body_chunk_twitter_tweet_0".equals(tag)) {
            return new BodyChunkTwitterTweetBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for body_chunk_twitter_tweet is invalid. Received: " + tag);
        }
        case  LAYOUT_BODYCHUNKVIDEO: {
          if("layout/body_chunk_video_0".equals(tag)) {
            return new BodyChunkVideoBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for body_chunk_video is invalid. Received: " + tag);
        }
        case  LAYOUT_BODYCHUNKVIMEO: {
          if("layout/body_chunk_vimeo_0".equals(tag)) {
            return new BodyChunkVimeoBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for body_chunk_vimeo is invalid. Received: " + tag);
        }
        // The content_review layouts are told apart by exact string equality.
        // "layout/content_review_0" therefore never matches a content_review_rating view, even
        // though the two names share a prefix.
        case  LAYOUT_CONTENTREVIEW: {
          if("layout/content_review_0".equals(tag)) {
            return new ContentReviewBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for content_review is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTREVIEWRATING: {
          if("layout/content_review_rating_0".equals(tag)) {
            return new ContentReviewRatingBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for content_review_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTREVIEWSTARRATING: {
          if("layout/content_review_star_rating_0".equals(tag)) {
            return new ContentReviewStarRatingBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for content_review_star_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTREVIEWSUBRATINGROW: {
          if("layout/content_review_subrating_row_0".equals(tag)) {
            return new ContentReviewSubratingRowBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for content_review_subrating_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTREVIEWSUMMARY: {
          if("layout/content_review_summary_0".equals(tag)) {
            return new ContentReviewSummaryBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for content_review_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTREVIEWSUMMARYROW: {
          if("layout/content_review_summary_row_0".equals(tag)) {
            return new ContentReviewSummaryRowBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for content_review_summary_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTTOP: {
          if("layout/content_top_0".equals(tag)) {
            return new ContentTopBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for content_top is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTTOPIMAGEOVERLAYGALLERY: {
          if("layout/content_top_image_overlay_gallery_0".equals(tag)) {
            return new ContentTopImageOverlayGalleryBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for content_top_image_overlay_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTTOPIMAGEOVERLAYVIDEO: {
          if("layout/content_top_image_overlay_video_0".equals(tag)) {
            return new ContentTopImageOverlayVideoBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for content_top_image_overlay_video is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTTOPINFO: {
          if("layout/content_top_info_0".equals(tag)) {
            return new ContentTopInfoBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for content_top_info is invalid. Received: " + tag);
        }
        // The three fragment slide layouts follow the same check. A binding is constructed only
        // after the tag has matched, so a failed check creates no object.
        case  LAYOUT_FRAGMENTADSLIDE: {
          if("layout/fragment_ad_slide_0".equals(tag)) {
            return new FragmentAdSlideBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ad_slide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTENTSLIDE: {
          if("layout/fragment_content_slide_0".equals(tag)) {
            return new FragmentContentSlideBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for fragment_content_slide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFINALSLIDE: {
          if("layout/fragment_final_slide_0".equals(tag)) {
            return new FragmentFinalSlideBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for fragment_final_slide is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTBODYCHUNKADMOB: {
          if("layout/layout_content_body_chunk_admob_0".equals(tag)) {
            return new LayoutContentBodyChunkAdmobBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_body_chunk_admob is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTBODYCHUNKBLOCKQUOTE: {
          if("layout/layout_content_body_chunk_block_quote_0".equals(tag)) {
            return new LayoutContentBodyChunkBlockQuoteBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_body_chunk_block_quote is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTBODYCHUNKDROPCAPPARAGRAPH: {
          if("layout/layout_content_body_chunk_drop_cap_paragraph_0".equals(tag)) {
            return new LayoutContentBodyChunkDropCapParagraphBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_body_chunk_drop_cap_paragraph is invalid. Received: " + tag);
        }
        // Heading levels 1 to 6 each have their own number, tag and binding class. A view inflated
        // from heading2 and passed with R.layout.layout_content_body_chunk_heading1 fails the
        // check, because its tag ends in heading2_0.
        case  LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING1: {
          if("layout/layout_content_body_chunk_heading1_0".equals(tag)) {
            return new LayoutContentBodyChunkHeading1BindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_body_chunk_heading1 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING2: {
          if("layout/layout_content_body_chunk_heading2_0".equals(tag)) {
            return new LayoutContentBodyChunkHeading2BindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_body_chunk_heading2 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING3: {
          if("layout/layout_content_body_chunk_heading3_0".equals(tag)) {
            return new LayoutContentBodyChunkHeading3BindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_body_chunk_heading3 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING4: {
          if("layout/layout_content_body_chunk_heading4_0".equals(tag)) {
            return new LayoutContentBodyChunkHeading4BindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_body_chunk_heading4 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING5: {
          if("layout/layout_content_body_chunk_heading5_0".equals(tag)) {
            return new LayoutContentBodyChunkHeading5BindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_body_chunk_heading5 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTBODYCHUNKHEADING6: {
          if("layout/layout_content_body_chunk_heading6_0".equals(tag)) {
            return new LayoutContentBodyChunkHeading6BindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_body_chunk_heading6 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTBODYCHUNKLIST: {
          if("layout/layout_content_body_chunk_list_0".equals(tag)) {
            return new LayoutContentBodyChunkListBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_body_chunk_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTBODYCHUNKLISTBULLETPOINTROW: {
          if("layout/layout_content_body_chunk_list_bullet_point_row_0".equals(tag)) {
            return new LayoutContentBodyChunkListBulletPointRowBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_body_chunk_list_bullet_point_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTBODYCHUNKMEDIASOURCE: {
          if("layout/layout_content_body_chunk_media_source_0".equals(tag)) {
            return new LayoutContentBodyChunkMediaSourceBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_body_chunk_media_source is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTBODYCHUNKPARAGRAPH: {
          if("layout/layout_content_body_chunk_paragraph_0".equals(tag)) {
            return new LayoutContentBodyChunkParagraphBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_body_chunk_paragraph is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTBODYCHUNKPULLQUOTE: {
          if("layout/layout_content_body_chunk_pull_quote_0".equals(tag)) {
            return new LayoutContentBodyChunkPullQuoteBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_body_chunk_pull_quote is invalid. Received: " + tag);
        }
        // The unsupported body chunk layout has no special handling here. It is bound through the
        // same tag check as every other layout.
        case  LAYOUT_LAYOUTCONTENTBODYCHUNKUNSUPPORTED: {
          if("layout/layout_content_body_chunk_unsupported_0".equals(tag)) {
            return new LayoutContentBodyChunkUnsupportedBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_body_chunk_unsupported is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTBODYCHUNKYOUTUBEVIDEO: {
          if("layout/layout_content_body_chunk_youtube_video_0".equals(tag)) {
            return new LayoutContentBodyChunkYoutubeVideoBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_body_chunk_youtube_video is invalid. Received: " + tag);
        }
        // Local number 46, the highest. A case added after this one needs number 47 and a matching
        // put in the static block above.
        case  LAYOUT_LAYOUTCONTENTGALLERYITEM: {
          if("layout/layout_content_gallery_item_0".equals(tag)) {
            return new LayoutContentGalleryItemBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_gallery_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, which includes the layouts
    // handled by the dependency mappers.
    return null;
  }

  /**
   * The inverse of the tag check: turns a root view's tag string into the resource id of its
   * layout. A null tag and an unknown tag both give 0. Example: "layout/body_chunk_image_0" gives
   * R.layout.body_chunk_image, while "layout/body_chunk_image_1" gives 0, because only the _0 form
   * is stored.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before InnerLayoutIdLookup is touched. Its map is therefore only built
    // when a non-null tag is first looked up.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a key it does not hold. The Integer is checked before unboxing,
    // so an unknown tag gives 0 instead of throwing a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant of getDataBinder for a layout given as several views; only the first view's tag is
   * read. A null or empty array returns null before any lookup. For a layout of this class, an
   * untagged first view throws. After that check the method returns null for every layout id,
   * because it has no per-layout branches.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent componentRef, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // This line only runs after the length check above, so views[0] exists. The elements
      // themselves are not checked for null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns the property name for a numeric property id. Example: 13 gives "viewModel" and 0 gives
   * "_all". SparseArray.get returns null for an id with no entry, such as a negative id or one
   * above 74, and that null is returned to the caller unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Kept in its own nested class so that its table is filled on the first convertBrIdToString
   * call, not when the outer class is initialised. The keys run from 0 to 74 with no gaps, and
   * each name appears exactly once, so every name maps back to a single id.
   */
  private static class InnerBrLookup {
    /**
     * Initial capacity 76 holds the 75 entries put below without a resize.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(76);

    static {
      // Id 0 is the name the data binding library uses for all properties at once. The remaining
      // ids follow no alphabetical order, so finding an id by name would require scanning every
      // entry.
      sKeys.put(0, "_all");
      sKeys.put(1, "durationText");
      sKeys.put(2, "durationValue");
      sKeys.put(3, "errorMessage");
      sKeys.put(4, "title");
      sKeys.put(5, "progressValue");
      sKeys.put(6, "seekBarEnabled");
      sKeys.put(7, "fullScreen");
      sKeys.put(8, "bufferValue");
      sKeys.put(9, "fullScreenButtonImage");
      sKeys.put(10, "playPauseButtonVisible");
      sKeys.put(11, "imageUrl");
      sKeys.put(12, "hasAdClickThrough");
      // viewModel is one of the ids a binding's variables are keyed by. Changing the number paired
      // with a name here changes only what convertBrIdToString reports for it.
      sKeys.put(13, "viewModel");
      sKeys.put(14, "seekBarChangeListener");
      sKeys.put(15, "mediaControlsHandler");
      sKeys.put(16, "seekBarVisible");
      sKeys.put(17, "fullScreenButtonVisible");
      sKeys.put(18, "playPauseButtonImage");
      sKeys.put(19, "progressText");
      sKeys.put(20, "showOverlay");
      sKeys.put(21, "bad");
      sKeys.put(22, "currentDate");
      sKeys.put(23, "reviewSubRating");
      sKeys.put(24, "contentGalleryImagesCount");
      sKeys.put(25, "galleryImageCount");
      sKeys.put(26, "imageCredit");
      sKeys.put(27, "good");
      sKeys.put(28, "bottomLine");
      sKeys.put(29, "listItems");
      sKeys.put(30, "quote");
      // Similar names stay separate entries, for example imageCaption at 31, videoCaption at 53,
      // galleryCaption at 65 and captionText at 72. A lookup returns exactly one of them for each
      // number.
      sKeys.put(31, "imageCaption");
      sKeys.put(32, "contentImageUrl");
      sKeys.put(33, "youtubeVideoId");
      sKeys.put(34, "titleText");
      sKeys.put(35, "text");
      sKeys.put(36, "imageWidth");
      sKeys.put(37, "ad");
      sKeys.put(38, "author");
      sKeys.put(39, "starRatingDescriptionText");
      sKeys.put(40, "readStoriesCount");
      sKeys.put(41, "seekBarMaxProgress");
      sKeys.put(42, "sequenceText");
      sKeys.put(43, "contentTitle");
      sKeys.put(44, "editorsChoice");
      sKeys.put(45, "frameWidth");
      sKeys.put(46, "achievementMessageString");
      sKeys.put(47, "authorName");
      sKeys.put(48, "webViewUrl");
      sKeys.put(49, "name");
      sKeys.put(50, "seekBarProgress");
      sKeys.put(51, "readContents");
      sKeys.put(52, "readStoriesCountText");
      sKeys.put(53, "videoCaption");
      sKeys.put(54, "subRatings");
      sKeys.put(55, "ratingText");
      sKeys.put(56, "tweetId");
      sKeys.put(57, "adListener");
      sKeys.put(58, "ratingAvailable");
      sKeys.put(59, "contentDescription");
      sKeys.put(60, "contentVideoDuration");
      sKeys.put(61, "progressTime");
      sKeys.put(62, "frameHeight");
      sKeys.put(63, "controlsEnabled");
      sKeys.put(64, "galleryImageUrl");
      sKeys.put(65, "galleryCaption");
      sKeys.put(66, "imageHeight");
      sKeys.put(67, "url");
      sKeys.put(68, "editorsChoiceDate");
      sKeys.put(69, "starRatingAvailable");
      sKeys.put(70, "videoDuration");
      sKeys.put(71, "videoImageUrl");
      sKeys.put(72, "captionText");
      sKeys.put(73, "reviewSummaryAvailable");
      // Last entry, id 74. A property added after it would take id 75, which still fits in the
      // capacity of 76.
      sKeys.put(74, "starRatingValue");
    }
  }

  /**
   * Maps a tag string to a resource id, the reverse of the tag checks in getDataBinder. As a
   * nested class, it is built on the first getLayoutId call that has a non-null tag. It holds 46
   * entries, one for each entry of INTERNAL_LAYOUT_ID_LOOKUP, and every key is "layout/" followed
   * by the resource name and "_0".
   */
  private static class InnerLayoutIdLookup {
    /**
     * A HashMap keyed by String. A tag that differs from a key in case, prefix or suffix misses,
     * and getLayoutId then returns 0.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(46);

    static {
      // The fully qualified R is the same class as the unqualified R used above, because this file
      // is in package com.elrito.techtoday.
      sKeys.put("layout/activity_about_0", com.elrito.techtoday.R.layout.activity_about);

      sKeys.put("layout/activity_main_0", com.elrito.techtoday.R.layout.activity_main);

      sKeys.put("layout/activity_single_content_0", com.elrito.techtoday.R.layout.activity_single_content);

      sKeys.put("layout/activity_splash_0", com.elrito.techtoday.R.layout.activity_splash);

      sKeys.put("layout/activity_youtube_player_0", com.elrito.techtoday.R.layout.activity_youtube_player);

      sKeys.put("layout/body_chunk_facebook_post_0", com.elrito.techtoday.R.layout.body_chunk_facebook_post);

      sKeys.put("layout/body_chunk_facebook_video_0", com.elrito.techtoday.R.layout.body_chunk_facebook_video);

      sKeys.put("layout/body_chunk_gallery_0", com.elrito.techtoday.R.layout.body_chunk_gallery);

      sKeys.put("layout/body_chunk_iframe_0", com.elrito.techtoday.R.layout.body_chunk_iframe);

      sKeys.put("layout/body_chunk_image_0", com.elrito.techtoday.R.layout.body_chunk_image);

      sKeys.put("layout/body_chunk_imgur_0", com.elrito.techtoday.R.layout.body_chunk_imgur);

      sKeys.put("layout/body_chunk_instagram_0", com.elrito.techtoday.R.layout.body_chunk_instagram);

      sKeys.put("layout/body_chunk_podcast_0", com.elrito.techtoday.R.layout.body_chunk_podcast);

      sKeys.put("layout/body_chunk_twitter_tweet_0", com.elrito.techtoday.R.layout.body_chunk_twitter_tweet);

      sKeys.put("layout/body_chunk_video_0", com.elrito.techtoday.R.layout.body_chunk_video);

      sKeys.put("layout/body_chunk_vimeo_0", com.elrito.techtoday.R.layout.body_chunk_vimeo);

      // Each key is matched exactly, so "layout/content_review_0" and the keys of the other
      // content_review layouts that share its prefix cannot collide.
      sKeys.put("layout/content_review_0", com.elrito.techtoday.R.layout.content_review);

      sKeys.put("layout/content_review_rating_0", com.elrito.techtoday.R.layout.content_review_rating);

      sKeys.put("layout/content_review_star_rating_0", com.elrito.techtoday.R.layout.content_review_star_rating);

      sKeys.put("layout/content_review_subrating_row_0", com.elrito.techtoday.R.layout.content_review_subrating_row);

      sKeys.put("layout/content_review_summary_0", com.elrito.techtoday.R.layout.content_review_summary);

      sKeys.put("layout/content_review_summary_row_0", com.elrito.techtoday.R.layout.content_review_summary_row);

      sKeys.put("layout/content_top_0", com.elrito.techtoday.R.layout.content_top);

      sKeys.put("layout/content_top_image_overlay_gallery_0", com.elrito.techtoday.R.layout.content_top_image_overlay_gallery);

      sKeys.put("layout/content_top_image_overlay_video_0", com.elrito.techtoday.R.layout.content_top_image_overlay_video);

      sKeys.put("layout/content_top_info_0", com.elrito.techtoday.R.layout.content_top_info);

      sKeys.put("layout/fragment_ad_slide_0", com.elrito.techtoday.R.layout.fragment_ad_slide);

      sKeys.put("layout/fragment_content_slide_0", com.elrito.techtoday.R.layout.fragment_content_slide);

      sKeys.put("layout/fragment_final_slide_0", com.elrito.techtoday.R.layout.fragment_final_slide);

      sKeys.put("layout/layout_content_body_chunk_admob_0", com.elrito.techtoday.R.layout.layout_content_body_chunk_admob);

      sKeys.put("layout/layout_content_body_chunk_block_quote_0", com.elrito.techtoday.R.layout.layout_content_body_chunk_block_quote);

      sKeys.put("layout/layout_content_body_chunk_drop_cap_paragraph_0", com.elrito.techtoday.R.layout.layout_content_body_chunk_drop_cap_paragraph);

      // The six heading keys differ only in their digit. Each still maps to its own resource id,
      // matching the six separate cases in getDataBinder.
      sKeys.put("layout/layout_content_body_chunk_heading1_0", com.elrito.techtoday.R.layout.layout_content_body_chunk_heading1);

      sKeys.put("layout/layout_content_body_chunk_heading2_0", com.elrito.techtoday.R.layout.layout_content_body_chunk_heading2);

      sKeys.put("layout/layout_content_body_chunk_heading3_0", com.elrito.techtoday.R.layout.layout_content_body_chunk_heading3);

      sKeys.put("layout/layout_content_body_chunk_heading4_0", com.elrito.techtoday.R.layout.layout_content_body_chunk_heading4);

      sKeys.put("layout/layout_content_body_chunk_heading5_0", com.elrito.techtoday.R.layout.layout_content_body_chunk_heading5);

      sKeys.put("layout/layout_content_body_chunk_heading6_0", com.elrito.techtoday.R.layout.layout_content_body_chunk_heading6);

      sKeys.put("layout/layout_content_body_chunk_list_0", com.elrito.techtoday.R.layout.layout_content_body_chunk_list);

      sKeys.put("layout/layout_content_body_chunk_list_bullet_point_row_0", com.elrito.techtoday.R.layout.layout_content_body_chunk_list_bullet_point_row);

      sKeys.put("layout/layout_content_body_chunk_media_source_0", com.elrito.techtoday.R.layout.layout_content_body_chunk_media_source);

      sKeys.put("layout/layout_content_body_chunk_paragraph_0", com.elrito.techtoday.R.layout.layout_content_body_chunk_paragraph);

      sKeys.put("layout/layout_content_body_chunk_pull_quote_0", com.elrito.techtoday.R.layout.layout_content_body_chunk_pull_quote);

      sKeys.put("layout/layout_content_body_chunk_unsupported_0", com.elrito.techtoday.R.layout.layout_content_body_chunk_unsupported);

      sKeys.put("layout/layout_content_body_chunk_youtube_video_0", com.elrito.techtoday.R.layout.layout_content_body_chunk_youtube_video);

      // Last of the 46 keys. A layout added to the switch needs a key here too; otherwise
      // getLayoutId returns 0 for views whose binding getDataBinder can build.
      sKeys.put("layout/layout_content_gallery_item_0", com.elrito.techtoday.R.layout.layout_content_gallery_item);

    }
  }
}
