/*
 * Reads the URL, HTML and title extras from the launching intent and sends them to one of three
 * places: a Custom Tab when the HTML is blank, the URL is a valid network URL and a provider
 * package is found; WebViewActivity when no provider is found or the HTML is non-blank; or
 * straight to finish. The Custom Tab path is asynchronous. Binding the service leads to
 * onCustomTabsServiceConnected, which builds and launches the tab. The session callback then
 * finishes this activity once the tab is shown. Failed checks send an error action through
 * LocalBroadcastManager and show a toast.
 */
package com.elrito.android.webbrowser

import android.annotation.SuppressLint
import android.content.ComponentName
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.URLUtil
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * An entry point for this library. Any application can launch the activity
 * using [WebBrowserIntents.startBrowserActivity] and using [WebBrowserIntents.createBrowserIntent].
 *
 * @see [WebBrowserIntents] Launching and passing intent extras.
 */
class WebBrowserActivity : AppCompatActivity() {

    /**
     * Stays null unless a Custom Tabs provider package was found, so onDestroy only unbinds when a
     * bind was attempted.
     */
    private var serviceConnection: CustomTabsServiceConnection? = null
    private var url: String? = null
    private var html: String? = null
    private var title: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        url = intent.getStringExtra("com.elrito.android.webbrowser.intent.extra.URL")
        html = intent.getStringExtra("com.elrito.android.webbrowser.intent.extra.HTML")
        title = intent.getStringExtra("com.elrito.android.webbrowser.intent.extra.TITLE")

        when {
            // Because of short-circuiting, validateUrl runs only when the HTML is blank, so its
            // error broadcast and toast happen only then. A blank HTML with an invalid URL sends
            // ERROR_INVALID_URL here, then falls to validateHtml, which sends ERROR_EMPTY_HTML,
            // and the activity finishes.
            html.isNullOrBlank() && validateUrl(url, html, title) -> {
                // Attempt to use an isntance of Custom Chrome Tabs if available,
                // otherwise default to the application's web view.
                val packageName = CustomTabsHelper.getPackageName(this)
                if (packageName != null) {

                    // The color is resolved now and captured by the connection callback, which
                    // runs later.
                    val color = ContextCompat.getColor(this, R.color.web_browser_accent_color)
                    serviceConnection = object : CustomTabsServiceConnection() {
                        override fun onCustomTabsServiceConnected(name: ComponentName?, client: CustomTabsClient?) {
                            val builder =
                                    CustomTabsIntent.Builder(createSession(client))
                                            .addDefaultShareMenuItem()
                                            .setToolbarColor(color)
                                            .setShowTitle(true)
                                            .enableUrlBarHiding()
                                            .build()
                            // Restricts the intent to the Custom Tabs provider that was found
                            builder.intent.setPackage(packageName)
                            // The url field has already passed validateUrl, so it is a non-null
                            // http or https address at this point.
                            builder.launchUrl(this@WebBrowserActivity, Uri.parse(url))
                        }

                        // Nothing is cleared on disconnect; the field stays set so onDestroy still
                        // unbinds it.
                        override fun onServiceDisconnected(name: ComponentName?) {
                        }
                    }
                    // Binding returns before the tab opens. This activity stays open until the
                    // TAB_SHOWN event in createSession finishes it.
                    CustomTabsClient.bindCustomTabsService(this, packageName, serviceConnection)
                } else {
                    launchWebViewActivity(url, html, title)
                }
            }
            // Reached when the HTML is non-blank, in which case the URL is not checked here. It is
            // also reached when the HTML is blank and the URL failed validation.
            validateHtml(url, html, title) -> launchWebViewActivity(url, html, title)
            else -> finish()
        }
    }

    override fun onDestroy() {
        serviceConnection?.let { unbindService(it) }
        super.onDestroy()
    }

    /**
     * Accepts only well-formed http or https URLs. On failure it sends the ERROR_INVALID_URL
     * action and shows a toast.
     */
    private fun validateUrl(url: String?, html: String?, title: String?): Boolean {
        return if (URLUtil.isValidUrl(url) && URLUtil.isNetworkUrl(url)) {
            true
        } else {
            Log.e("WebBrowser", "open -> invalid Url ($url)")
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    WebBrowserIntents
                            .createActionIntent("com.elrito.android.webbrowser.intent.action.ERROR_INVALID_URL", url, html, title)
            )
            Toast.makeText(this, R.string.web_browser_error_message, Toast.LENGTH_LONG).show()
            false
        }
    }

    /**
     * Finishing right after starting the web view screen keeps this routing activity out of the
     * back stack.
     */
    private fun launchWebViewActivity(url: String?, html: String?, title: String?) {
        startActivity(WebBrowserIntents.createWebViewIntent(this, url, html, title))
        finish()
    }

    /**
     * Blank counts as missing: null, "" and "   " all fail, which broadcasts the ERROR_EMPTY_HTML
     * action and shows a toast.
     */
    private fun validateHtml(url: String?, html: String?, title: String?): Boolean {
        return if (html.isNullOrBlank()) {
            Log.e("WebBrowser", "open -> invalid HTML ($html)")
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    WebBrowserIntents
                            .createActionIntent("com.elrito.android.webbrowser.intent.action.ERROR_EMPTY_HTML", url, html, title)
            )
            Toast.makeText(this, R.string.web_browser_error_message, Toast.LENGTH_LONG).show()
            false
        } else true
    }

    /**
     * A null client yields a null session, which is passed straight to CustomTabsIntent.Builder.
     */
    private fun createSession(client: CustomTabsClient?): CustomTabsSession? {
        return client?.newSession(object : CustomTabsCallback() {
            override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
                super.onNavigationEvent(navigationEvent, extras)
                when (navigationEvent) {
                    // When the tab is shown, hosts are told through the CUSTOM_CHROME_TAB_OPENED
                    // broadcast, sent with the application context, and this activity finishes.
                    TAB_SHOWN -> {
                        WebBrowserIntents
                                .broadcastCustomTabOpened(applicationContext, url, html, title)
                        finish()
                    }
                }
            }
        })
    }

}
