/*
 * Turns a URL into an Intent and starts it. URLs the matcher marks as article, gallery, review or
 * video open in SingleContentActivity. Any other URL opens in the web browser, with the optional
 * fTag added to its fragment. Before starting the intent, handleUrl registers two one-shot local
 * broadcast receivers: one records in the session that a custom Chrome tab opened, and the other
 * logs invalid URLs.
 */
package com.elrito.techtoday.di.modules.urlhandler

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elrito.android.webbrowser.WebBrowserIntents
import com.elrito.techtoday.SingleContentActivity
import com.elrito.techtoday.di.modules.session.Session
import com.elrito.techtoday.model.ContentType
import com.crashlytics.android.Crashlytics
import content.match.ContentMatcher
import java.net.URI
import java.net.URISyntaxException

class UrlHandler(
    val session: Session,
    val urlMapper: ContentMatcher<ContentType, String?>
) {

    /**
     * When non-null, injectFTagIfNeeded adds it to browser URLs as ftag=value in the fragment;
     * null leaves URLs unchanged.
     */
    var fTag: String? = null

    private val TAG = "UrlHandler"

    fun buildIntent(context: Context, url: String, title: String? = null): Intent {
        var intent = WebBrowserIntents.createBrowserIntent(context, injectFTagIfNeeded(url), title = title)
        // Matching uses the original url, not the ftag-injected one, so the ftag never affects
        // which content type is chosen.
        val match = urlMapper.match(url)

        val contentType = match?.contentType ?: ContentType.Unsupported
        // Only these four types get in-app handling; any other matched type, or no match at all,
        // keeps the browser intent built above.
        val mediaType = when (contentType) {
            ContentType.Article -> ContentType.Article
            ContentType.Gallery -> ContentType.Gallery
            ContentType.Review -> ContentType.Review
            ContentType.Video -> ContentType.Video
            else -> ContentType.Unsupported
        }
        if (mediaType != ContentType.Unsupported) {
            // The browser intent is replaced here, so content URLs carry the plain url without the
            // ftag.
            intent = Intent(context, SingleContentActivity::class.java)
            intent.putExtra(SingleContentActivity.CONTENT_ID, match?.slug)
            intent.putExtra(SingleContentActivity.CONTENT_TYPE, mediaType.typeName)
            intent.putExtra(SingleContentActivity.CONTENT_URL, url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        return intent
    }

    fun handleUrl(context: Context, url: String, title: String?) {
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        // Unregistering first keeps repeated calls from registering the same receiver twice; each
        // receiver also unregisters itself after its first broadcast.
        localBroadcastManager.unregisterReceiver(actionCustomChromeTabOpenedBroadcastReceiver)
        localBroadcastManager.unregisterReceiver(actionInvalidUrlBroadcastReceiver)
        localBroadcastManager.registerReceiver(actionCustomChromeTabOpenedBroadcastReceiver,
            IntentFilter("com.elrito.android.webbrowser.intent.action.CUSTOM_CHROME_TAB_OPENED"))
        localBroadcastManager.registerReceiver(actionInvalidUrlBroadcastReceiver,
            IntentFilter("com.elrito.android.webbrowser.intent.action.ERROR_INVALID_URL"))
        context.startActivity(buildIntent(context, url, title))
    }

    private val actionCustomChromeTabOpenedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            session.setCustomChromeTabOpened(true)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
        }
    }

    private val actionInvalidUrlBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val uri = intent.getStringExtra("com.elrito.android.webbrowser.intent.extra.URL")
            Crashlytics.log(Log.ERROR, TAG,"Invalid URL: $uri")
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
        }
    }

    // Puts the ftag into the URL fragment when one is set
    fun injectFTagIfNeeded(url: String): String {
        // Example: with fTag abc, page#top becomes page#top&ftag=abc and page becomes
        // page#ftag=abc; a URISyntaxException is logged and the url is returned unchanged.
        fTag?.let {
            try {
                val old = URI(url)
                // A URI built from only a fragment yields the percent-encoded form of ftag=value
                // through rawFragment.
                val ftag = URI(null, null, null, -1, null, null, "ftag=$it").rawFragment
                val fragment = old.rawFragment?.let { f -> "$f&$ftag" } ?: ftag
                // substringBefore keeps the whole url when it has no '#'; otherwise it drops the
                // old fragment, which comes back through fragment.
                return url.substringBefore('#') + "#" + fragment
            } catch (e: URISyntaxException) {
                Crashlytics.logException(e)
            }
        }
        return url
    }
}
