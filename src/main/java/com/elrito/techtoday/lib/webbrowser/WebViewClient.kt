/*
 * Reports each finished page load to an optional callback after the base handling. It answers true
 * to every URL load request, so the WebView itself never navigates to a link.
 */
package com.elrito.techtoday.lib.webbrowser

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView

class WebViewClient(private val onPageFinishedCallback: ((WebView?, String?) -> Unit)? = null) : android.webkit.WebViewClient() {

    override fun onPageFinished(view: WebView?, s: String?) {
        super.onPageFinished(view, s)
        onPageFinishedCallback?.invoke(view, s)
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = true

    @Suppress("OverridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean = true
}
