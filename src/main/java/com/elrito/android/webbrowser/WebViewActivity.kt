/*
 * Shows a URL or an HTML string in the layout's web view, with a progress bar driven by two
 * callbacks. LoadingWebViewClient shows the bar when a page starts and hides it when the page
 * finishes. The chrome client sets its progress value as loading goes on. The isDestroyed checks
 * stop these late callbacks from touching views once the activity has been destroyed.
 */
package com.elrito.android.webbrowser

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.elrito.android.webbrowser.databinding.WebBrowserBaseBinding

/**
 * Non-public version of the activity to explore content whithin the app
 * when CustomTabs are not available.
 */
internal class WebViewActivity : AppCompatActivity() {

    /**
     * Assigned first in onCreate. Every helper and callback below reaches its views through it.
     */
    private lateinit var binding: WebBrowserBaseBinding
    private var url: String? = null
    private var htmlString: String? = null
    private var title: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view)
        url = intent.getStringExtra("com.elrito.android.webbrowser.intent.extra.URL")
        htmlString = intent.getStringExtra("com.elrito.android.webbrowser.intent.extra.HTML")
        title = intent.getStringExtra("com.elrito.android.webbrowser.intent.extra.TITLE")

        supportActionBar?.apply {
            setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_TITLE)
            setDisplayHomeAsUpEnabled(true)
            // The label is needed because inside apply the receiver is the ActionBar, which has
            // its own title property. It makes this pass the activity's title extra.
            setTitle(this@WebViewActivity.title)
        }
        binding.webviewContent.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        binding.webviewContent.webViewClient = LoadingWebViewClient()
        binding.webviewContent.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // newProgress runs from 0 to 100 and is copied directly into the progress bar.
                if (!isDestroyed) setLoadingProgress(newProgress)
                super.onProgressChanged(view, newProgress)
            }
        }
        binding.webviewContent.settings.apply {
            // Page scripts and DOM storage are enabled, while file access from the web view is
            // turned off.
            allowFileAccess = false
            domStorageEnabled = true
            javaScriptEnabled = true
            useWideViewPort = false
            loadWithOverviewMode = false
        }

        // The URL takes precedence: the HTML is loaded only when no URL extra was passed, so with
        // both present the URL is shown. With neither, nothing is loaded. HTML is loaded with a
        // null base URL.
        url?.let{ binding.webviewContent.loadUrl(it) }
                ?: htmlString?.let {
                    binding.webviewContent.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
                }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button closes this screen, and super is still called for the item.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showLoadingIndicator() {
        binding.progressLoading.visibility = View.VISIBLE
    }

    private fun setLoadingProgress(progress: Int) {
        binding.progressLoading.progress = progress
    }

    private fun hideLoadingIndicator() {
        binding.progressLoading.visibility = View.GONE
    }

    private inner class LoadingWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            if (!isDestroyed) hideLoadingIndicator()
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            if (!isDestroyed) showLoadingIndicator()
            super.onPageStarted(view, url, favicon)
        }

        /**
         * Links clicked in the page are loaded into this same web view instead of leaving the app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            view.loadUrl(request.url.toString())
            return super.shouldOverrideUrlLoading(view, request)
        }

        /**
         * This String overload is the one the framework calls on older API levels. Returning true
         * after loadUrl marks the navigation as handled.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

}
