/*
 * Adds each given action to an IntentFilter and returns the same filter for chaining.
 */
@file:JvmName("IntentFilterKt")

package com.elrito.techtoday.lib.android.content

import android.content.IntentFilter

fun IntentFilter.withActions(vararg actions: String): IntentFilter {
    actions.forEach {
        addAction(it)
    }

    return this
}
