/*
 * Formats the date relative to the current time, with seconds as the smallest unit.
 */
package com.elrito.android.ui.extensions

import android.text.format.DateUtils
import java.util.Date

fun Date.getRelativeTimeSpanString(): CharSequence = DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS)
