/*
 * Starts the consent screen and turns consent broadcasts into setting changes.
 * launchInitialConsent gets an Intent from OTPublishersSDK for the script template URL and domain
 * id and starts it for a result. ConsentChangeReceiver subclasses list their settings and get
 * onChanged when a broadcast's action equals a setting id.
 */
package app.consent

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.onetrust.otpublisherssdk.OTPublishersSDK

open class ConsentLauncher(private val activity: Activity, private val scriptTemplateUrl: String, private val domainId: String) {
    fun launchInitialConsent() {
        val message = "initialConsent -> activity: $activity"
        // Request code 1 is the code the activity's onActivityResult receives for this screen.
        activity.startActivityForResult(OTPublishersSDK(activity).getInstance(scriptTemplateUrl, domainId, false), 1)
    }

    /**
     * Interface for mapping consent change actions to the identifiers of their corresponding settings.
     */
    interface ConsentSetting {
        val id: String
    }

    /**
     * A Broadcast Receiver that handles informing listeners of consent changes.
     */
    abstract class ConsentChangeReceiver : BroadcastReceiver() {
        abstract fun onChanged(setting: ConsentSetting, enabled: Boolean)

        abstract fun allSettings(): Array<ConsentSetting>

        override fun onReceive(context: Context?, intent: Intent?) {
            val message = "onReceive -> context: $context | intent: $intent"
            // A missing eventStatus reads as -1, so it counts as disabled, and actions that match
            // no setting are dropped.
            intent?.action?.let { action -> settingFrom(action)?.let { setting -> onChanged(setting, intent.getIntExtra("eventStatus", -1) > 0) } }
        }

        fun settingFrom(id: String) = allSettings().let { settings ->
            settings.firstNotNullOfOrNull { it.takeIf { setting -> setting.id == id } }
        }
    }

    companion object LauncherDefaults {}
}
