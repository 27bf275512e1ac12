/*
 * Extensions for a WebView: one reads the src of the page's first iframe through JavaScript and
 * reports it as a URL, and the other sizes the WebView inside a ConstraintLayout parent by an
 * aspect ratio.
 */
package com.elrito.android.ui.extensions

import android.annotation.SuppressLint
import android.webkit.ValueCallback
import android.webkit.WebView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import java.net.URL

fun WebView.getIFrameUrl(callback: (URL?) -> Unit) {
    evaluateJavascript("document.getElementsByTagName('iframe')[0].src", object : ValueCallback<String> {
        override fun onReceiveValue(url: String?) {
            try {
                // evaluateJavascript reports the result JSON-encoded, so a string arrives wrapped
                // in double quotes that trim removes; a null value, or text that URL can't parse,
                // throws and reports null.
                callback.invoke(URL(url!!.trim('"')))
            } catch (e: Exception) {
                callback.invoke(null)
            }
        }
    })
}

@SuppressLint("LongLogTag")
fun WebView.layoutWithDimensions(width: Int, height: Int) {
    "layoutWithDimensions -> width: $width | height: $height"
    // Nonpositive sizes, or a parent that isn't a ConstraintLayout, leave the layout unchanged.
    if (width > 0 && height > 0) {
        (this.parent as? ConstraintLayout)?.also { constraintLayout ->
            layoutParams = layoutParams.also {
                // Both sides become MATCH_CONSTRAINT so the ratio can set the size from the
                // constraints.
                it.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                it.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            }
            ConstraintSet().apply {
                // For width 1920 and height 1080 the ratio is "1920:1080".
                val dimensionRatio = "$width:$height"
                // clone copies the children's current layout params, so it must follow the change
                // above, or applyTo would restore the old sizes.
                clone(constraintLayout)
                setDimensionRatio(id, dimensionRatio)
                applyTo(constraintLayout)
                "layoutWithDimensions -> updated dimensionRatio to: '$dimensionRatio'"
            }
        }
    }
}
