/*
 * Extension functions that restyle a TextView: they build link spans over HTML-derived or existing
 * text, recolor leading characters, set paint flags, shadow and typeface, and apply line limits or
 * a gradient shader once the view is laid out. The link helpers replace the text with a
 * SpannableString and install a movement method, defaulting to LinkMovementMethod so the spans
 * respond to taps. The layout-dependent helpers register a one-shot ViewTreeObserver listener, so
 * they can be called before the view is measured.
 */
@file:JvmName("TextViewKt")

package com.elrito.android.ui.extensions

import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat

fun TextView.setHtmlText(htmlText: String?, method: MovementMethod? = null, underlineLinks: Boolean = true, linkColor: Int? = null) {
    // Null or empty input leaves the current text and movement method untouched.
    if (htmlText.isNullOrEmpty()) return

    val spannable = SpannableString(htmlText.html())

    // Links keep the default URLSpan underline unless disabled; only then is an overriding span
    // added over each URLSpan range, and only then is linkColor applied.
    if (!underlineLinks) {
        for(span in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
            spannable.setSpan(object : UnderlineSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = underlineLinks
                    // linkColor is a color resource id resolved through the context, not a packed
                    // color value.
                    linkColor?.let { ds.color = ContextCompat.getColor(context, it) }
                }
            }, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    // trim drops surrounding whitespace from the converted text; the resulting subsequence keeps
    // its spans.
    this.text = spannable.trim()
    this.movementMethod = method ?: LinkMovementMethod.getInstance()
}

fun TextView.linkify(url: String,
                     text: String? = null,
                     linkMovementMethod: MovementMethod? = null,
                     underlineLinks: Boolean = true,
                     linkColor: Int? = null
) {
    "url: $url | text: $text | linkMovementMethod: $linkMovementMethod | underlineLinks: $underlineLinks | linkColor: $linkColor"
    // With no text given, the whole current text becomes the link.
    this.linkify(arrayOf(url), arrayOf(text ?: this.text.toString()), linkMovementMethod, underlineLinks, linkColor)
}

fun TextView.linkify(urls: Array<String>,
                     texts: Array<String>,
                     linkMovementMethod: MovementMethod? = null,
                     underlineLinks: Boolean = true,
                     linkColor: Int? = null
) {
    "urls: ${urls.joinToString(separator = "|")} | texts: ${texts.joinToString(separator = "|")} | linkMovementMethod: $linkMovementMethod | underlineLinks: $underlineLinks | linkColor: $linkColor"

    val spanText = SpannableString(this.text)

    // zip stops at the shorter array, and toMap keeps only the last text for a repeated url. When
    // a text isn't found, it gets no span.
    urls.zip(texts).toMap().forEach { (url, text) ->
        val tIndex = TextUtils.indexOf(this.text, text).takeIf { it >= 0 } ?: return@forEach
        var length = text.length

        "creating URLSpan at [$tIndex..${tIndex + length}] for url: $url | text: $text"
        spanText.setSpan(URLSpan(url), tIndex, tIndex + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        "creating UnderlineSpan at [$tIndex..${tIndex + length}] for url: $url | text: $text"
        // Unlike in setHtmlText, this span is added for every link, so linkColor applies whether
        // or not links are underlined.
        spanText.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = underlineLinks
                linkColor?.let { ds.color = ContextCompat.getColor(context, it) }
            }
        }, tIndex, tIndex + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    this.text = spanText
    this.movementMethod = linkMovementMethod ?: LinkMovementMethod.getInstance()
}

fun TextView.setLeadingText(@ColorInt color: Int, length: Int, @StyleRes textAppearance: Int?) {
    // The spans run over [0, length), so length must not exceed the text length; an empty text or
    // a longer length leaves the view unchanged. Here color is a color value, unlike linkColor
    // above.
    if (this.text.isNotEmpty()  && length <= this.text.length) {
        SpannableString(this.text).run {
            setSpan(ForegroundColorSpan(color), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textAppearance?.let {
                setSpan(StyleSpan(textAppearance), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            this@setLeadingText.text = this
        }
    }
}

fun TextView.setTypeface(style: Int) {
    this.setTypeface(null, style)
}

/**
 * The defaults give a 20-pixel blur, no offset and opaque black.
 */
fun TextView.setTextVShadow(radius: Float = 20f, dx: Float = 0f, dy: Float = 0f, color: Int = 0xFF000000.toInt()) {
    this.setShadowLayer(radius, dx, dy, color)
}

fun TextView.strikeThrough(strike: Boolean) {
    // The flag is ORed in or masked out, leaving the other paint flags as they are.
    if (strike) { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
    else { paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv() }
}

fun TextView.setupMaxLines(vararg affectedTextViews: TextView, totalLineCount: Int) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes repeat; the listener waits for a measured size, then removes itself so
            // the limits are set only once.
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Lines not taken by this view are handed out to the affected views in order
                var linesLeft = (this@setupMaxLines).let {
                    // The lines this view actually occupies are subtracted from the shared budget.
                    totalLineCount - it.layout.lineCount
                }
                affectedTextViews.forEach { textView ->
                    linesLeft -= (if (linesLeft > textView.maxLines) {
                        textView.maxLines
                    } else {
                        linesLeft
                    }).also { resultingLineCount -> textView.maxLines = resultingLineCount }
                }
            }
        }
    })
}

fun TextView.setTextGradientColors(@ArrayRes colorArrayRes: Int?) {
    // A null resource id gives null colors, which clears the gradient.
    setTextGradientColors(colorArrayRes?.let { context.resources.getIntArray(it) })
}
fun TextView.setTextGradientColors(colors: IntArray?) {
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Runs once, just before the next draw when width is known; later size changes don't
            // update the gradient.
            viewTreeObserver.removeOnPreDrawListener(this)
            getPaint().shader = colors?.let {
                // A horizontal gradient from the left edge to the view's width, clamped beyond it;
                // null positions spread the colors evenly.
                LinearGradient(
                        0f,
                        0f,
                        width.toFloat(),
                        0f,
                        it,
                        null,
                        Shader.TileMode.CLAMP
                )
            } ?: null
            // Returning true lets the pending draw go ahead with the new shader.
            return true
        }
    })
}
