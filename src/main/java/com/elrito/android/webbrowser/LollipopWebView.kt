package com.elrito.android.webbrowser

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A [WebView] that works around an issue in the Lollipop versions of the
 * WebView engine by creating it with a context that carries a fresh
 * [Configuration].
 */
class LollipopWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : WebView(fixLollipopContext(context), attrs, defStyleAttr) {


    companion object {

        /**
         * Runs before the WebView superclass exists, so it must live in the companion. Only API 21
         * and 22 get a context with a fresh Configuration; every other level keeps the caller's
         * context.
         */
        private fun fixLollipopContext(context: Context): Context {
            val sdk = android.os.Build.VERSION.SDK_INT
            if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (sdk == Build.VERSION_CODES.LOLLIPOP || sdk == Build.VERSION_CODES.LOLLIPOP_MR1) {
                    return context.createConfigurationContext(Configuration())
                }
            }
            return context;
        }
    }

}
