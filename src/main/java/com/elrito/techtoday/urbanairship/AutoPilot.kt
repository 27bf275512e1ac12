/*
 * Configures the Airship push SDK at startup and controls how pushes are shown and opened.
 * createAirshipConfigOptions runs first: it injects the session and picks different options for
 * non-release builds. onAirshipReady then routes URL and deep-link actions to UrlAction, records
 * opened notifications in the session and installs NotificationFactory. The factory builds each
 * notification on the message's channel and adds a downloaded big picture when the message's JSON
 * names one.
 */
package com.elrito.techtoday.urbanairship

import com.elrito.techtoday.lib.util.loge
import android.app.Notification
import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.elrito.techtoday.Application
import com.elrito.techtoday.BuildConfig
import com.elrito.techtoday.R
import com.elrito.techtoday.di.modules.session.Session
import com.crashlytics.android.Crashlytics
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import com.urbanairship.actions.Action
import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.NotificationListener
import com.urbanairship.push.PushMessage
import com.urbanairship.push.n.a_2
import com.urbanairship.push.notifications.NotificationArguments
import com.urbanairship.push.notifications.NotificationProvider
import com.urbanairship.push.notifications.NotificationResult
import com.urbanairship.util.p_2
import com.urbanairship.util.x
import java.net.URL
import javax.inject.Inject
import org.json.JSONObject

class AutoPilot : Autopilot() {
  companion object {
    private const val TAG = "AutoPilot"
  }

  @Inject
  lateinit var session: Session

  override fun createAirshipConfigOptions(context: Context): AirshipConfigOptions? {
    (context as? Application)?.applicationComponent?.inject(this)
    // Non-release builds start from the default properties read from the context. Release builds
    // return the superclass options as they are.
    if (BuildConfig.RELEASE.not()) {
      val configOptions = AirshipConfigOptions.Builder()
      configOptions.applyDefaultProperties(context)
      configOptions.h(BuildConfig.BETA)
      return configOptions.build()
    }
    return super.createAirshipConfigOptions(context)
  }

  override fun onAirshipReady(airship: UAirship) {
    loge("onAirshipReady -> airship: $airship")
    val action: Action = UrlAction()
    // Each entry is looked up by name and skipped when absent, so UrlAction becomes the default
    // action only for the entries that exist.
    airship.actionRegistry.getEntry("open_external_url_action")?.setDefaultAction(action)
    airship.actionRegistry.getEntry("deep_link_action")?.setDefaultAction(action)
    airship.pushManager.setNotificationListener(object : NotificationListener {
      override fun onNotificationDismissed(notificationInfo: NotificationInfo) {
      }

      override fun onNotificationPosted(notificationInfo: NotificationInfo) {
      }

      // The flag is set on every open. The return value is true only when the message carries at
      // least one action, and the foreground-action handler below uses the same test.
      override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
        session.setPushNotificationOpened(true)
        return notificationInfo.message.actions.isEmpty().not()
      }

      override fun onNotificationForegroundAction(notificationInfo: NotificationInfo, actionInfo: NotificationActionButtonInfo): Boolean {
        return notificationInfo.message.actions.isEmpty().not()
      }

      override fun onNotificationBackgroundAction(notificationInfo: NotificationInfo, actionInfo: NotificationActionButtonInfo) {
      }
    })
    airship.pushManager.e(true)
    airship.pushManager.setNotificationProvider(NotificationFactory())
  }

  private class NotificationFactory : NotificationProvider {
    override fun onCreateNotification(context: Context, arguments: NotificationArguments): NotificationResult {
      if (x.c(arguments.message.c())) {
        return NotificationResult.cancel()
      }

      // When no channel id is found, nothing is shown: control falls through to the cancel at the
      // end.
      val channelId = arguments.message.c("com.urbanairship.default")
      if (channelId != null) {
        val builder = NotificationCompat.Builder(context, channelId)
        // q() is used when present, falling back to c(). c() is passed to setContentText() only
        // when q() exists, so it is not used twice.
        builder.setContentTitle(arguments.message.q() ?: arguments.message.c())
        if (arguments.message.q() != null) {
          builder.setContentText(arguments.message.c())
        }
        builder.setAutoCancel(true)
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setColor(ContextCompat.getColor(UAirship.getApplicationContext(), R.color.colorPrimary))

        // The big picture is optional. An empty or non-JSON string, a missing big_picture key or a
        // failed download throws; the exception is logged and the notification is still built
        // without a style.
        try {
          val json = JSONObject(arguments.message.o() ?: "")
          val url = json.getString("big_picture")
          // The use block closes the stream even if decoding throws.
          val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
          val pictureStyle = NotificationCompat.BigPictureStyle()
          pictureStyle.bigPicture(bitmap)
          builder.setStyle(pictureStyle)
        } catch (e: Exception) {
          Crashlytics.logException(e)
        }

        builder.extend(a_2(context, arguments))
        return NotificationResult.notification(builder.build())
      }

      return NotificationResult.cancel()
    }

    override fun onNotificationCreated(context: Context, notification: Notification, arguments: NotificationArguments) {
    }

    override fun onCreateNotificationArguments(context: Context, message: PushMessage): NotificationArguments {
      val builder = NotificationArguments.newBuilder(message)
      builder.a(message.i(), p_2.b())

      val inapp = message.c("com.urbanairship.default")
      if (inapp != null) {
        builder.a(inapp)
      }

      return builder.build()
    }
  }
}
