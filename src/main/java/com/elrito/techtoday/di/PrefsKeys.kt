/*
 * Holds the preference key strings for the user session's creation time and its read contents.
 */
package com.elrito.techtoday.di

internal object PrefsKeys {
    object Session {
        val createdAt = "com.elrito.techtoday.user_session.created_at"
        val readContents = "com.elrito.techtoday.user_session.read_contents"
    }
}
