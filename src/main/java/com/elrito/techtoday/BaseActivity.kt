package com.elrito.techtoday

import android.os.Build
import android.os.Bundle
import com.elrito.techtoday.services.consent.ConsentManagementEventReceiver
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

/**
 * Base of the app's activities: dagger-android injects each one in onCreate, and consent changes
 * broadcast while it exists are applied by its receiver.
 */
abstract class BaseActivity : DaggerAppCompatActivity() {

    @Inject lateinit var consentManagementEventReceiver: ConsentManagementEventReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(consentManagementEventReceiver, ConsentManagementEventReceiver.intentFilter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(consentManagementEventReceiver, ConsentManagementEventReceiver.intentFilter)
        }
    }

    override fun onDestroy() {
        unregisterReceiver(consentManagementEventReceiver)
        super.onDestroy()
    }
}
