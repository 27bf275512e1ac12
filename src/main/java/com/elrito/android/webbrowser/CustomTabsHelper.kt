package com.elrito.android.webbrowser

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.browser.customtabs.CustomTabsClient

/**
 * Finds the package that provides Custom Tabs for web links on this device.
 */
object CustomTabsHelper {

    /**
     * The default browser if it provides Custom Tabs, else the first other app that opens web
     * links and provides them; null if none does.
     */
    @JvmStatic
    fun getPackageName(context: Context): String? {
        val browsers = context.packageManager
                .queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("http://")),
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PackageManager.MATCH_ALL else 0)
                .map { it.activityInfo.packageName }
        return CustomTabsClient.getPackageName(context, browsers)
    }
}
