/*
 * Indexing operators that let SharedPreferences store and read consent settings as booleans under
 * each setting's ID.
 */
@file:JvmName("ConsentManagementEventReceiverKt")

package com.elrito.techtoday.services.consent

import android.content.SharedPreferences
import com.elrito.techtoday.BuildConfig
import com.elrito.techtoday.lib.android.content.get
import com.elrito.techtoday.lib.android.content.set
import app.consent.ConsentLauncher.ConsentSetting

/**
 * A setting that was never written reads as the build's default consent value.
 */
operator fun SharedPreferences.get(setting: ConsentSetting): Boolean = get(setting.id, BuildConfig.CONSENT_MANAGEMENT_DEFAULT_SETTING_VALUE)

operator fun SharedPreferences.set(setting: ConsentSetting, enabled: Boolean) = set(setting.id, enabled)
