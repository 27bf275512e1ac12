/*
 * Shows the about layout; a tap on its privacy entry calls the injected launcher's
 * launchInitialConsent.
 */
package com.elrito.techtoday

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.consent.ConsentLauncher
import com.elrito.techtoday.databinding.ActivityAboutBinding

/**
 * The about screen; its privacy entry opens the consent screen again.
 */
class AboutActivity : BaseActivity() {
    /**
     * Filled by AboutActivity_MembersInjector; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var consentManagement: ConsentLauncher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityAboutBinding = DataBindingUtil.setContentView(this, R.layout.activity_about)
        binding.privacySettings.setOnClickListener { consentManagement.launchInitialConsent() }
    }
}
