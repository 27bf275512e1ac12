package com.elrito.techtoday.lib.util

import android.util.Log

/**
 * Debug and error logging tagged with the caller's class name.
 */
fun Any.logd(message: String) = Log.d(javaClass.simpleName, message)

fun Any.loge(message: String) = Log.e(javaClass.simpleName, message)
