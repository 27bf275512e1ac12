/*
 * Binds data into Android views: images scaled to the screen width, ads, web pages, YouTube
 * thumbnails, tweets, animations, text shadows, HTML and colored leading text. Each method is a
 * stateless static helper that takes the target view plus nullable inputs, and several do nothing
 * or clear the view when the input is null. The asynchronous loaders first hide or clear part of
 * the view and reveal or fill it only from their completion callbacks.
 */
package com.elrito.techtoday.binding

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.elrito.android.ui.databinding.ImageView.loadImageFromUrl
import com.elrito.android.ui.extensions.setHtmlText
import com.elrito.techtoday.R
import com.elrito.techtoday.lib.util.TapLinkMovementMethod
import com.elrito.techtoday.lib.webbrowser.WebViewClient
import com.elrito.techtoday.lib.widget.AnimatedImageView
import com.elrito.techtoday.lib.widget.viewpagerindicator.DensityUtils
import com.elrito.techtoday.model.meta.Ad
import com.elrito.techtoday.model.meta.AdMobAd
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.tweetui.TweetUtils
import com.twitter.sdk.android.tweetui.TweetView

import timber.log.Timber

object BindingAdapters {

  @JvmStatic
  fun loadImage(
    imageView: ImageView,
    imageUrl: String? = null,
    imageWidth: Int? = null,
    imageHeight: Int? = null,
    horizontalMargin: Float? = null
  ) {

    Timber.v("url: $imageUrl | width: $imageWidth | height: $imageHeight | horizontalMargin: $horizontalMargin")

    // Handle GIFs.
    val fileExt = imageUrl?.substringAfterLast(".")
    // A URL with no dot yields the whole URL as the extension, so it is not treated as a GIF, and
    // a null URL is not a GIF either.
    val isGif = fileExt?.equals("gif", ignoreCase = true) ?: false

    // Scaling applies only to static images with known positive dimensions and a positive margin.
    // GIFs and AnimatedImageView targets keep their declared size, which may be null.
    if (imageView !is AnimatedImageView
      && horizontalMargin != null
      && horizontalMargin > 0
      && imageWidth != null
      && imageHeight != null
      && imageWidth > 0
      && imageHeight > 0
      && !isGif) {

      // Scale the height
      val metrics = imageView.context.resources.displayMetrics
      var newImageWidth = metrics.widthPixels

      if (horizontalMargin > 0) {
        newImageWidth -= horizontalMargin.toInt() * 2
      }

      // Example: on a 1080 px wide screen, a margin of 16.7 truncates to 16, giving a width of
      // 1048. A 500x250 image then gives a scale of 2.096 and a height of round(524.0) = 524,
      // which keeps the aspect ratio.
      val scale = newImageWidth.toFloat() / imageWidth.toFloat()
      val newImageHeight = Math.round(imageHeight.toFloat() * scale)
      loadImageFromUrl(imageView, imageUrl, newImageWidth, newImageHeight, null, null, null)
    } else {
      loadImageFromUrl(imageView, imageUrl, imageWidth, imageHeight, null, null, null)
    }

  }

  @JvmStatic
  fun loadAd(parent: ViewGroup, ad: Ad?) {
    // Same as the three-argument form, with no external listener.
    loadAd(parent, ad, null)
  }

  @JvmStatic
  fun loadAd(parent: ViewGroup, ad: Ad?, externalAdListener: AdListener?) {
    // A null ad clears the container, and a new ad also clears any previous ad view. An empty
    // container given an ad is left as it is. Ads that are not AdMobAd load nothing after this
    // step.
    if (ad == null || parent.childCount > 0) {
      parent.removeAllViewsInLayout()
    }
    if (ad is AdMobAd) {

      val adView = PublisherAdView(parent.context)
      // Every size in the ad's list is allowed on the view, and each param becomes one custom
      // targeting key/value pair on the request.
      adView.setAdSizes(*ad.adSizes.toTypedArray())
      adView.adUnitId = ad.adUnitID

      val adRequestBuilder = PublisherAdRequest.Builder()
      ad.params.entries.forEach { adRequestBuilder.addCustomTargeting(it.key, it.value) }

      // Every callback forwards to the optional external listener after its own handling.
      adView.adListener = object : AdListener() {
        override fun onAdClosed() {
          externalAdListener?.onAdClosed()
        }

        override fun onAdFailedToLoad(i: Int) {
          Timber.w("onAdFailedToLoad: ${AdMobAd.getErrorString(i)}")
          // A failure hides the whole container, not just the ad view, until an ad loads into it.
          parent.visibility = View.GONE
          externalAdListener?.onAdFailedToLoad(i)
        }

        override fun onAdLeftApplication() {
          externalAdListener?.onAdLeftApplication()
        }

        // Later ad refreshes of the same view fire this again. The parent check attaches the view
        // only once, because adding a view that already has a parent throws.
        override fun onAdLoaded() {
          if (adView.parent == null) {
            parent.addView(adView)
          }
          parent.visibility = View.VISIBLE
          externalAdListener?.onAdLoaded()
        }

        override fun onAdOpened() {
          externalAdListener?.onAdOpened()
        }
      }

      adView.loadAd(adRequestBuilder.build())
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  @JvmStatic
  fun loadWebViewFromUrl(webView: WebView, url: String? = null, width: Int = 0, height: Int = 0, horizontalMargin: Float = 0f) {
    // The view stays hidden until the client callback reports the page loaded. With a null or
    // empty URL nothing loads, and the view stays invisible.
    webView.visibility = View.INVISIBLE
    if (width != 0 && height != 0) {

      val metrics = webView.context.resources.displayMetrics
      var newImageWidth = metrics.widthPixels

      // Scale the height
      newImageWidth -= horizontalMargin.toInt() * 2

      // This sizes the parent, not the WebView. Width and height pass through DensityUtils.dpToPx,
      // and the height is scaled to the available width. Both must be nonzero, and the parent must
      // already have layout params.
      val scale = newImageWidth.toFloat() / DensityUtils.dpToPx(width).toFloat()
      val newImageHeight = Math.round(DensityUtils.dpToPx(height).toFloat() * scale)

      val params = webView.parent as ViewGroup
      val lp = params.layoutParams
      lp.height = newImageHeight
      lp.width = newImageWidth
    }

    if (!url.isNullOrEmpty()) {
      val setting = webView.settings
      // Show the web view once the page has loaded.
      val client = WebViewClient { view, _ -> view?.visibility = View.VISIBLE }
      webView.webViewClient = client
      // JavaScript is enabled for every page loaded here.
      setting.javaScriptEnabled = true
      webView.loadUrl(url)
    }
  }

  @JvmStatic
  fun loadYouTubeThumbnail(youTubeThumbnailView: YouTubeThumbnailView, youTubeId: String? = null) {

    // A null or empty id returns at once, leaving the thumbnail and play button as they were.
    if (youTubeId.isNullOrEmpty()) {
      return
    }
    // Set a loading indicator.
    val parent = youTubeThumbnailView.parent as RelativeLayout
    // The parent must be a RelativeLayout that holds a youtube_play_button ImageView, otherwise
    // these casts throw. The play button stays hidden until a thumbnail loads, and stays hidden on
    // error.
    val playButton = parent.findViewById<View>(R.id.youtube_play_button) as ImageView
    playButton.visibility = View.INVISIBLE

    val loadingIndicator = parent.findViewById<View>(R.id.loading_indicator)
    // The loading indicator is optional in the layout.
    if (loadingIndicator != null) {
      loadingIndicator.animation = AnimationUtils.loadAnimation(loadingIndicator.context, R.anim.animated_loading_indicator)
    }

    // Clears any earlier thumbnail so that a reused view does not show the wrong video while
    // loading.
    youTubeThumbnailView.setImageDrawable(null)

    try {
      youTubeThumbnailView.initialize("YOUR_YOUTUBE_API_KEY", object : YouTubeThumbnailView.OnInitializedListener {
        override fun onInitializationSuccess(thumbnailView: YouTubeThumbnailView, thumbnailLoader: YouTubeThumbnailLoader) {

          thumbnailLoader.setOnThumbnailLoadedListener(object : YouTubeThumbnailLoader.OnThumbnailLoadedListener {
            override fun onThumbnailLoaded(thumbnailView: YouTubeThumbnailView, s: String) {
              Timber.v("onThumbnailLoaded: $s")
              // The loader is released after its single result in both outcomes, so each loader
              // serves one thumbnail.
              thumbnailLoader.release()
              playButton.visibility = View.VISIBLE
            }

            override fun onThumbnailError(thumbnailView: YouTubeThumbnailView, errorReason: YouTubeThumbnailLoader.ErrorReason) {
              Log.e("YouTubeThumbnailLoader", "onThumbnailError: $errorReason")
              thumbnailLoader.release()
            }
          })

          thumbnailLoader.setVideo(youTubeId)
        }

        override fun onInitializationFailure(youTubeThumbnailView: YouTubeThumbnailView, youTubeInitializationResult: YouTubeInitializationResult) {
          Log.e("YouTubeThumbnailView", "onInitializationFailure: $youTubeInitializationResult")
        }

      })
    } catch (e: Exception) {
      // Exceptions thrown synchronously by initialize are reported instead of crashing the bind.
      // Asynchronous failures only reach the log.
      Crashlytics.logException(e)
    }

  }

  @JvmStatic
  fun loadTweet(parent: ViewGroup, tweetId: Long? = null) {
    // A null id does nothing, leaving any previous tweet and the container's visibility in place.
    if (tweetId != null) {
      // The previous tweet is removed before the async load, so a reused container does not show a
      // stale one; the tag makes an answer for an earlier tweet id be ignored.
      parent.removeAllViewsInLayout()
      parent.visibility = View.VISIBLE
      parent.tag = tweetId
      TweetUtils.loadTweet(tweetId, object : Callback<Tweet>() {

        override fun failure(exception: TwitterException) {
          // The tag check compares the boxed Long by value, not by reference.
          if (parent.tag != tweetId) return
          parent.visibility = View.GONE
          Crashlytics.logException(exception)
        }

        override fun success(result: Result<Tweet>) {
          if (parent.tag != tweetId) return
          parent.addView(TweetView(parent.context, result.data))
        }
      })
    }
  }

  @JvmStatic
  fun setAnimation(view: View, animationRes: Int) {
    val animation = AnimationUtils.loadAnimation(view.context, animationRes)
    // The animation is loaded fresh on every call, so calling this again restarts it.
    view.startAnimation(animation)
  }

  @JvmStatic
  fun setTextViewShadow(textView: TextView, color: Int) {
    // A radius of 20 with zero offset draws a glow evenly around the glyphs.
    textView.setShadowLayer(20f, 0f, 0f, color)
  }

  @JvmStatic
  fun setHtmlText(textView: TextView, htmlText: String? = null) {
    // Link taps are handled by a TapLinkMovementMethod built on the view's context.
    textView.setHtmlText(htmlText, TapLinkMovementMethod(textView.context), false)
  }

  @JvmStatic
  fun setLeadingText(textView: TextView, leadingTextColor: Int?, leadingTextLength: Int) {
    setLeadingText(textView, leadingTextColor, leadingTextLength, null)
  }

  @JvmStatic
  fun setLeadingText(textView: TextView, leadingTextColor: Int?, leadingTextLength: Int, leadingTextStyle: Int?) {
    // This works on the text already set, so it must run after the text is bound. The color must
    // be non-null, and leadingTextLength must not exceed the text length, or setSpan throws.
    // Example: with the text "NEW Phone" and a length of 3, only "NEW" is colored, and a style
    // such as Typeface.BOLD is added on the same range.
    val ssb = SpannableString(textView.text)
    ssb.setSpan(ForegroundColorSpan(leadingTextColor!!), 0, leadingTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    leadingTextStyle?.let { ssb.setSpan(StyleSpan(it), 0, leadingTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    textView.text = ssb
  }

}
