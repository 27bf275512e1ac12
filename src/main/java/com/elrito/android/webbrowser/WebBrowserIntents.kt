package com.elrito.android.webbrowser

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Intents to launch the [WebBrowserActivity] from
 * an application.
 */
object WebBrowserIntents {

    /**
     * Creates an Intent to start [WebBrowserActivity] to display content inside the app.
     *
     * @param context Context used to launch the activity.
     * @param url Intent extra to pass the URL to open in the Custom Tab.
     * @param html Intent extra containing an HTML document to be rendered
     * in the web view.
     * @param title Intent extra used by WebBrowser to display an optional
     * title while loading the content.
     */
    fun createBrowserIntent(context: Context, url: String? = null, html: String? = null, title: String? = null) : Intent {
        // FLAG_ACTIVITY_NEW_TASK lets callers start the activity from a non-activity context such
        // as the application, and setFlags replaces any other flags. Null arguments are stored as
        // null extras, which read back as null. The extra keys must match the strings read in
        // WebBrowserActivity and WebViewActivity.
        return Intent(context, WebBrowserActivity::class.java).apply {
            putExtra("com.elrito.android.webbrowser.intent.extra.URL", url)
            putExtra("com.elrito.android.webbrowser.intent.extra.HTML", html)
            putExtra("com.elrito.android.webbrowser.intent.extra.TITLE", title)
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * Launches the [WebBrowserActivity] from an activity and thus if possible it displays
     * a Chrome Custom Tab based browser view (also known as Chrome Tabs) or a [WebViewActivity]
     * instance contained in WebBrowser library.
     *
     * When launching the library try to pass any of the provided Intent extras, but
     * one of the url or html extras has to contain a valid value to be launched.
     *
     * In case the library fails to launch or it finishes on error, an internal broadcast
     * is triggered to let hosting application know about it, that the content was not
     * able to be open. See the ERROR_EMPTY_HTML action for the broadcast.
     *
     * @param context Context used to launch the activity.
     * @param url Intent extra to pass the URL to open in the Custom Tab.
     * @param html Intent extra containing an HTML document to be rendered
     * in the web view.
     * @param title Intent extra used by WebBrowser to display an optional
     * title while loading the content.
     */
    fun startBrowserActivity(context: Context, url: String? = null, html: String? = null, title: String? = null) {
        context.startActivity(createBrowserIntent(context, url, html, title))
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this process
     * receive it.
     */
    internal fun broadcastCustomTabOpened(context: Context, url: String?, html: String?, title: String?) {
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(
                        createActionIntent("com.elrito.android.webbrowser.intent.action.CUSTOM_CHROME_TAB_OPENED", url, html, title)
                )
    }

    /**
     * Null values are left out rather than stored, and getStringExtra returns null either way.
     */
    internal fun createWebViewIntent(context: Context, url: String?, html: String?, title: String?): Intent {
        return Intent(context, WebViewActivity::class.java).apply {
            url?.let { putExtra("com.elrito.android.webbrowser.intent.extra.URL", it) }
            html?.let { putExtra("com.elrito.android.webbrowser.intent.extra.HTML", it) }
            title?.let { putExtra("com.elrito.android.webbrowser.intent.extra.TITLE", it) }
        }
    }

    /**
     * The intent names no component, so receivers match on the action string alone. The extras
     * carry the request back so a receiver can tell which content it concerns.
     */
    internal fun createActionIntent(action: String, url: String?, html: String?, title: String?) : Intent {
        return Intent(action).apply {
            url?.let { putExtra("com.elrito.android.webbrowser.intent.extra.URL", it) }
            html?.let { putExtra("com.elrito.android.webbrowser.intent.extra.HTML", it) }
            title?.let { putExtra("com.elrito.android.webbrowser.intent.extra.TITLE", it) }
        }
    }

}
