/*
 * Opens a pushed URL through the app's UrlHandler when a user acts on an Airship notification.
 * onStart injects the handler, and acceptsArguments admits string values in two situations. For
 * situation 2, perform launches the resolved intent on top of SplashActivity.
 */
package com.elrito.techtoday.urbanairship

import com.elrito.techtoday.lib.util.logd
import android.content.Intent
import android.net.Uri
import androidx.core.app.TaskStackBuilder
import com.elrito.techtoday.Application
import com.elrito.techtoday.SplashActivity
import com.elrito.techtoday.di.modules.urlhandler.UrlHandler
import com.urbanairship.UAirship
import com.urbanairship.actions.Action
import com.urbanairship.actions.ActionArguments
import com.urbanairship.actions.ActionResult
import javax.inject.Inject

class UrlAction : Action() {
    companion object {
        private const val TAG = "UrlAction"
    }

    @Inject
    lateinit var urlHandler: UrlHandler

    override fun perform(actionArguments: ActionArguments): ActionResult {
        logd("Action is performing with arguments: $actionArguments")
        val uri = actionArguments.value.string
        if (uri != null) {
            // Situation 1 is accepted but does nothing here. perform returns an empty result in
            // every case.
            when (actionArguments.situation) {
                1 -> { }
                2 -> {
                    val context = UAirship.getApplicationContext()
                    // The stack puts SplashActivity below the handler's intent, so going back from
                    // the opened screen leads to the splash screen.
                    val taskStackBuilder = TaskStackBuilder.create(context)
                    val intent = urlHandler.buildIntent(context, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    taskStackBuilder.addNextIntent(Intent(context, SplashActivity::class.java))
                    taskStackBuilder.addNextIntent(intent)
                    taskStackBuilder.startActivities()
                }
            }
        }

        return ActionResult.newEmptyResult()
    }

    override fun acceptsArguments(arguments: ActionArguments): Boolean {
        return when (arguments.situation) {
            // Uri.parse returns a Uri for any non-null string, so both checks pass whenever the
            // value is a string.
            2 -> arguments.value.string?.let { Uri.parse(it) } != null
            1 -> arguments.value.string?.let { Uri.parse(it) } != null
            else -> false
        }
    }

  override fun onFinish(arguments: ActionArguments, result: ActionResult) {
    super.onFinish(arguments, result)
    logd("Action finished with arguments: $arguments | result: $result")
  }

  /**
   * Injects urlHandler on every start, before perform reads it. The cast throws if the application
   * context is not the app's Application.
   */
  override fun onStart(arguments: ActionArguments) {
    super.onStart(arguments)
    logd("Action started with arguments: $arguments")
    (UAirship.getApplicationContext() as Application).applicationComponent.inject(this)
  }
}
