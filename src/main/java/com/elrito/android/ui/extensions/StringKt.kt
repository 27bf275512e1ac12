/*
 * Parses HTML into a Spanned, using compact mode from API 24, and checks whether a string parses
 * as a java.net.URL.
 */
package com.elrito.android.ui.extensions

import android.os.Build
import android.text.Html
import android.text.Spanned
import java.net.MalformedURLException
import java.net.URL

fun String.html(): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
    this, Html.FROM_HTML_MODE_COMPACT
) else Html.fromHtml(this)

/**
 * Only URL construction is tried and no connection is made, so any string with a known protocol
 * passes.
 */
fun String.isURL(): Boolean = try {
    URL(this)
    true
} catch (e: MalformedURLException) {
    false
}
