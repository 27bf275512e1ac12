/*
 * Shows an embedded Vimeo video inside a content chunk by binding a web view to an oEmbed lookup.
 * Setting oembedData gives the binding a new view model, and the layout feeds the static binding
 * adapter below. The adapter sizes the request to the screen width, fetches the embed HTML and
 * loads it into the web view inside a string-resource wrapper. The holder resumes the web view
 * when it is attached and pauses it when it is detached.
 */
package com.elrito.techtoday.slides.content.chunks

import com.elrito.techtoday.lib.util.logd
import android.annotation.SuppressLint
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.databinding.BindingAdapter
import com.elrito.techtoday.R
import com.elrito.techtoday.databinding.BodyChunkVimeoBinding
import com.elrito.techtoday.lib.webbrowser.WebViewClient
import com.elrito.techtoday.model.chunks.OembedData
import com.elrito.techtoday.services.oembed.OembedClient
import com.elrito.techtoday.services.oembed.VimeoVideo
import com.crashlytics.android.Crashlytics

class VimeoViewHolder(private val binding: BodyChunkVimeoBinding) : BindingViewHolder(binding) {

  var oembedData: OembedData? = null
    set(vimeoData) {
      binding.viewModel = OembedViewModel(vimeoData)
    }

  override fun onViewAttachedToWindow() {
    super.onViewAttachedToWindow()
    binding.loadingIndicator.animation = AnimationUtils
        .loadAnimation(binding.loadingIndicator.context, R.anim.animated_loading_indicator)
    // This resume pairs with the onPause in onViewDetachedFromWindow, so the web view is resumed
    // only while the holder is attached.
    binding.webviewContent.onResume()
  }

  override fun onViewDetachedFromWindow() {
    super.onViewDetachedFromWindow()
    binding.webviewContent.onPause()
  }

  companion object {

    @SuppressLint("SetJavaScriptEnabled")
    @JvmStatic
    @BindingAdapter("viewModel", "horizontalMargin")
    fun vimeoVideo(webview: WebView, url: String, horizontalMargin: Float) {
      logd("vimeoVideo url: $url | horizontalMargin: $horizontalMargin")
      // The view stays invisible until the client's callback sets it visible again, which hides
      // the page while it loads.
      webview.visibility = View.INVISIBLE
      // The width is in dp: screen pixels minus both margins, divided by density. For example,
      // 1080 px with a margin of 16 and a density of 3.0 gives (1080 - 32) / 3 = 349.33, which
      // rounds to 349.
      val width = Math.round((webview.resources.displayMetrics.widthPixels - (2 * horizontalMargin).toInt()) / webview.resources.displayMetrics.density)
      logd("vimeoVideo width: $width")
      val oembedClient = OembedClient()
      // The tag records the url this web view was last bound to. The fetch callback compares
      // against it, so a recycled view ignores a late response for an older url.
      webview.tag = url
      webview.webViewClient = WebViewClient { view, _ -> view?.visibility = View.VISIBLE }
      val webSettings: WebSettings = webview.settings
      webSettings.run {
        allowFileAccess = true
        domStorageEnabled = true
        javaScriptEnabled = true
        useWideViewPort = false
        loadWithOverviewMode = false
      }

      oembedClient.fetchVimeoVideo(url, width) { vimeoVideo: VimeoVideo?, error: Throwable? ->
        logd("vimeoVideo -> fetchVimeoVideo vimeoVideo: $vimeoVideo | error: $error")
        if (webview.tag != url) return@fetchVimeoVideo
        // An error is only logged, and empty or missing html loads nothing.
        if (error != null) {
          Crashlytics.logException(error)
        } else if (vimeoVideo?.html?.isNotEmpty() == true) {
          webview.context?.resources?.getString(R.string.html_wrapper_without_transform)?.let { wrapper ->
            webview.loadDataWithBaseURL(vimeoVideo.providerUrl, wrapper.format(vimeoVideo.html), "text/html", "UTF-8", null)
          }
        }
      }
    }
  }

}
