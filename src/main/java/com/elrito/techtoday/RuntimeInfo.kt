/*
 * Builds an HTML footer for feedback emails: three line breaks, then device maker and model,
 * Android release and SDK level, and the app name with a fixed version and build.
 */
package com.elrito.techtoday

import android.os.Build

object RuntimeInfo {
    fun getEmailFeedBackDetails(): String {
        return                        "<br>".repeat(3) +
                "<p><small>" + Build.MANUFACTURER + "(" + Build.MODEL + ") | " + "Android: " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ") | " +
                "techtoday" + ": " + "1.2.10" + "(" + "926" + ")" + "</small></p>"
    }
}
