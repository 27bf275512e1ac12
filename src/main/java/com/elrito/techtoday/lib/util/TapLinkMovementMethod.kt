/*
 * Intercepts taps on links in a TextView: when the finger lifts, it finds the URLSpan under the
 * touch point and passes that span's URL and covered text to the injected UrlHandler, then
 * consumes the event. Every other event, and any lift away from a link, goes to
 * LinkMovementMethod. The handler is injected in init, so it is set before the first touch.
 */
package com.elrito.techtoday.lib.util

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import com.elrito.techtoday.Application
import com.elrito.techtoday.di.modules.urlhandler.UrlHandler
import javax.inject.Inject

/**
 * LinkMovementMethod which extends the base class by using a [UrlHandler] when an URL was clicked.
 */
class TapLinkMovementMethod(context: Context) : LinkMovementMethod() {

    @Inject
    lateinit var urlHandler: UrlHandler

    /**
     * The cast throws ClassCastException unless the context's application context is the app's
     * Application class.
     */
    init {
        (context.applicationContext as Application).applicationComponent.inject(this)
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {

        if (event.action == MotionEvent.ACTION_UP) {

            val offset = widget.getOffsetForPosition(event.x, event.y)

            val spans = buffer.getSpans(offset, offset, URLSpan::class.java)

            if (spans.isNotEmpty()) {
                // Run through our urlhandler.
                val urlSpan = spans.first()
                val context = widget.context
                val url = urlSpan.url
                // This is the text covered by the tapped span.
                val linkText = buffer.subSequence(buffer.getSpanStart(urlSpan), buffer.getSpanEnd(urlSpan)).toString()

                urlHandler.handleUrl(context, url, linkText)

                return true
            }
        }

        return super.onTouchEvent(widget, buffer, event)
    }
}
