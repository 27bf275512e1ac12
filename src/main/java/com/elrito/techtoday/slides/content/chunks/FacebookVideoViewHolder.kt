/*
 * Shows a Facebook video chunk through data binding and loads the video's embed HTML into a
 * WebView. The oembedData setter rebuilds the view model. Attach and detach start the loading
 * animation and resume or pause the WebView. The static facebookVideo helper hides the view,
 * computes a dp width and tags the view with its url. It fetches the embed, ignores callbacks for
 * a url that is no longer current, and loads the HTML inside an unscaled wrapper, showing the view
 * when the page finishes.
 */
package com.elrito.techtoday.slides.content.chunks

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebView
import com.elrito.techtoday.R
import com.elrito.techtoday.databinding.BodyChunkFacebookVideoBinding
import com.elrito.techtoday.lib.webbrowser.WebViewClient
import com.elrito.techtoday.model.chunks.OembedData
import com.elrito.techtoday.services.oembed.OembedClient
import com.crashlytics.android.Crashlytics

class FacebookVideoViewHolder(
    private val binding: BodyChunkFacebookVideoBinding
) : BindingViewHolder(binding) {
    var oembedData: OembedData? = null
        /**
         * The JvmName keeps the property's JVM setter from clashing with the setOembedData
         * function of the same signature.
         */
        @JvmName("assignOembedData") set(value) { field = value; setOembedData(value) }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()

        binding.loadingIndicator.animation = AnimationUtils.loadAnimation(binding.loadingIndicator.context, R.anim.animated_loading_indicator)
        // Resumed on attach and paused on detach, so playback and scripts stop while the row is
        // off screen.
        binding.webviewContent.onResume()
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        binding.webviewContent.onPause()
    }

    fun setOembedData(data: OembedData?) {
        binding.viewModel = OembedViewModel(data)
    }

    companion object {
        @JvmStatic
        @SuppressLint("SetJavaScriptEnabled")
        fun facebookVideo(webView: WebView, url: String, horizontalMargin: Float) {
            // Hidden until the WebViewClient callback reports the page has loaded.
            webView.visibility = View.INVISIBLE
            val urlMessage = "facebookVideo url: $url | horizontalMargin: $horizontalMargin"
            val width =
                Math.round((webView.resources.displayMetrics.widthPixels - (horizontalMargin * 2).toInt()).toFloat() / webView.resources.displayMetrics.density)
            val widthMessage = "facebookVideo width: $width"

            val client = OembedClient()
            // Show the web view once the page has loaded
            webView.webViewClient = WebViewClient { view, _ ->
                view?.visibility = View.VISIBLE
            }
            webView.settings.apply {
                allowFileAccess = true
                domStorageEnabled = true
                javaScriptEnabled = true
                useWideViewPort = false
                loadWithOverviewMode = false
            }
            // The tag records the url being loaded, so a recycled view ignores a late response for
            // an earlier url.
            webView.tag = url
            client.fetchFacebookVideo(url, width) { facebookVideo, err ->
                if (webView.tag != url) return@fetchFacebookVideo
                val resultMessage = "facebookVideo -> fetchFacebookVideo facebookVideo: $facebookVideo | error: $err"
                // On error the exception is logged and the view stays invisible. Otherwise the
                // result is used only when the video and its HTML are non-empty and the context
                // and its resources are present. The HTML is inserted into the wrapper with
                // String.format, which uses no scale, unlike the post version.
                if (err != null)
                    Crashlytics.logException(err)
                else facebookVideo
                    ?.takeIf { video -> !video.html.isNullOrEmpty() }
                    ?.let { video ->
                        webView.context
                            ?.resources
                            ?.getString(R.string.html_wrapper_without_transform)
                            ?.let { html ->
                                webView.loadDataWithBaseURL(video.providerUrl, String.format(html, video.html), "text/html", "UTF-8", null)
                            }
                    }
            }
        }
    }
}
