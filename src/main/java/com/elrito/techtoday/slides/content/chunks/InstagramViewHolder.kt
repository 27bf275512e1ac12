/*
 * Loads instagram embeds into a web view and binds instagram chunks to their layout. The static
 * instagramImage hides the web view and turns the screen width less margins into dp. It then
 * configures the view, fetches oEmbed data for the URL at that width, and loads the returned HTML
 * wrapped in a format string from resources. The view holder sets an OembedViewModel on the
 * binding and resumes or pauses the web view on attach and detach.
 */
package com.elrito.techtoday.slides.content.chunks

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import android.view.animation.AnimationUtils
import com.elrito.techtoday.R
import com.elrito.techtoday.databinding.BodyChunkInstagramBinding
import com.elrito.techtoday.lib.webbrowser.WebViewClient
import com.elrito.techtoday.model.chunks.OembedData
import com.elrito.techtoday.services.oembed.OembedClient
import com.crashlytics.android.Crashlytics

class InstagramViewHolder(private val binding: BodyChunkInstagramBinding) : BindingViewHolder(binding) {
    var oembedData: OembedData? = null
        @JvmName("assignOembedData") set(value) { field = value; setOembedData(value) }

    companion object {
        /**
         * Loads an instagram image.
         *
         * @param webView The web view to load the image in.
         * @param url The url of the instagram image.
         * @param horizontalMargin Horizontal margin to offset the width.
         */
        @JvmStatic
        @SuppressLint("SetJavaScriptEnabled")
        fun instagramImage(webView: WebView, url: String, horizontalMargin: Float) {
            // Hidden here and shown again only by the callback passed to the WebViewClient below.
            webView.visibility = View.INVISIBLE
            // Example: 1440 px wide, a margin of 24 and density 3.5 give (1440 - 48) / 3.5 =
            // 397.7, which rounds to 397. The margin is doubled and truncated to an int first.
            val widthDp = (webView.resources.displayMetrics.widthPixels.toFloat() - (horizontalMargin * 2).toInt()) / webView.resources.displayMetrics.density
            val width = Math.round(widthDp)
            OembedClient().run {
                webView.webViewClient = WebViewClient { view, _ ->
                    view?.visibility = View.VISIBLE
                }
                val webSettings = webView.settings
                webSettings.allowFileAccess = false
                webSettings.allowContentAccess = false
                webSettings.allowFileAccessFromFileURLs = false
                webSettings.allowUniversalAccessFromFileURLs = false
                // Local file and content access are off, while DOM storage and JavaScript are on.
                // The lint suppression on this method covers the JavaScript setting.
                webSettings.domStorageEnabled = true
                webSettings.javaScriptEnabled = true
                webSettings.useWideViewPort = false
                webSettings.loadWithOverviewMode = false
                // Set before fetching so the callback can tell whether this view has since been
                // pointed at a different URL, and then skip the response.
                webView.tag = url
                fetchInstagramImage(url, width) { instagramImage, err ->
                    if (webView.tag != url) return@fetchInstagramImage
                    // Errors are only logged. A null or empty html leaves the view without new
                    // content.
                    when (err) {
                        null -> {
                            if (!instagramImage?.html.isNullOrEmpty()) {
                                webView.context?.resources?.getString(R.string.html_wrapper_with_transform)?.let {
                                    // The embed HTML and two 0.98 arguments are formatted into the
                                    // wrapper and loaded against the provider URL as base.
                                    webView.loadDataWithBaseURL(instagramImage?.providerUrl, String.format(it, instagramImage?.html, 0.98f, 0.98f), "text/html", "UTF-8", null)
                                }
                            }
                        }
                        else -> Crashlytics.logException(err)
                    }
                }
            }
        }
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()

        // Animate loading indicator.
        with(binding.loadingIndicator) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.animated_loading_indicator)
            setAnimation(animation)
        }

        binding.webviewContent.onResume()
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()

        binding.webviewContent.onPause()
    }

    fun setOembedData(data: OembedData?) {
        binding.viewModel = OembedViewModel(data)
    }
}
