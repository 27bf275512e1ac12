/*
 * Shows a Facebook post chunk through data binding and loads the post's embed HTML into a WebView.
 * Setting oembedData stores the value and rebuilds the binding's view model. Attaching to the
 * window starts the loading animation and resumes the WebView, and detaching pauses it again. The
 * static facebookPost helper hides the view, works out a width in density-independent pixels and
 * tags the view with its url. It then fetches the embed HTML and loads it with a scale, and the
 * view becomes visible once the page has loaded.
 */
package com.elrito.techtoday.slides.content.chunks

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebView
import com.elrito.techtoday.R
import com.elrito.techtoday.databinding.BodyChunkFacebookPostBinding
import com.elrito.techtoday.lib.webbrowser.WebViewClient
import com.elrito.techtoday.model.chunks.OembedData
import com.elrito.techtoday.services.oembed.OembedClient
import com.crashlytics.android.Crashlytics

class FacebookPostViewHolder(
    private val binding: BodyChunkFacebookPostBinding
) : BindingViewHolder(binding) {
    var oembedData: OembedData? = null
        /**
         * The JvmName is needed because the default JVM setter name would clash with the
         * setOembedData(OembedData?) function below.
         */
        @JvmName("assignOembedData") set(value) { field = value; setOembedData(value) }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()

        binding.loadingIndicator.animation = AnimationUtils.loadAnimation(binding.loadingIndicator.context, R.anim.animated_loading_indicator)
        // Paired with onPause in onViewDetachedFromWindow, so the WebView only runs while it is
        // attached.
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
        fun facebookPost(webView: WebView, url: String, horizontalMargin: Float) {
            // The view stays hidden until the page-load callback below sets it back to VISIBLE.
            webView.visibility = View.INVISIBLE
            val urlMessage = "facebookPost url: $url | horizontalMargin: $horizontalMargin"
            val width =
                Math.round((webView.resources.displayMetrics.widthPixels - (horizontalMargin * 2).toInt()).toFloat() / webView.resources.displayMetrics.density)
            val widthMessage = "facebookPost width: $width"

            val client = OembedClient()
            // Show the web view once the page has loaded
            webView.webViewClient = WebViewClient { view, _ -> view?.visibility = View.VISIBLE }
            webView.settings.apply {
                allowFileAccess = true
                domStorageEnabled = true
                javaScriptEnabled = true
                useWideViewPort = false
                loadWithOverviewMode = false
            }
            // A recycled WebView may be bound to a newer url before this fetch returns, so the
            // callback compares the tag and drops results meant for an older url.
            webView.tag = url
            client.fetchFacebookPost(url, width) { facebookPost, err ->
                if (webView.tag != url) return@fetchFacebookPost
                val resultMessage = "facebookPost -> fetchFacebookPost facebookPost: $facebookPost | error: $err"

                // Errors are only logged, so the view stays invisible. A null post, null HTML or
                // empty HTML loads nothing.
                if (err != null)
                    Crashlytics.logException(err)
                else
                    facebookPost?.html?.also { html ->
                        if (html.isNotEmpty()) {
                            // Narrow widths scale the embed down in proportion to 350. For
                            // example, 300 gives 300 / 350 - 0.02 ≈ 0.837, and 350 or more gives
                            // 0.98.
                            val initialScale = if (width < 350) width / 350f - 0.02f else 0.98f
                            // The wrapper format takes the embed HTML and then the scale twice. If
                            // the context is null the result is null, and the elvis return skips
                            // loading.
                            val html = webView.context?.resources?.getString(R.string.html_wrapper_with_transform, facebookPost.html, initialScale, initialScale)
                            webView.loadDataWithBaseURL(facebookPost.providerUrl, html ?: return@also, "text/html", "UTF-8", null)
                        }
                    }
            }
        }
    }
}
