/* Stand-in for the push SDK's push manager (the SDK is not served; no push service is reached).
 * A run or test hands a message to the app as the SDK would: deliver(extras) runs the message's
 * actions (situation 1), has the installed provider make the notification, posts it and tells the
 * listener; open(info) tells the listener, starts the app's launcher unless the listener handles
 * the open, and runs the actions again (situation 2).
 */
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.urbanairship.actions.Action;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.actions.ActionRegistry;
import com.urbanairship.actions.ActionValue;
import com.urbanairship.push.notifications.NotificationArguments;
import com.urbanairship.push.notifications.NotificationProvider;
import com.urbanairship.push.notifications.NotificationResult;

import java.util.Map;

public final class PushManager {

    private final Context context;
    private final ActionRegistry actionRegistry;
    private NotificationListener notificationListener;
    private NotificationProvider notificationProvider;
    private boolean userNotificationsEnabled;

    public PushManager(Context context, ActionRegistry actionRegistry) {
        this.context = context;
        this.actionRegistry = actionRegistry;
    }

    public void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
    }

    public void setNotificationProvider(NotificationProvider provider) {
        notificationProvider = provider;
    }

    /** Turns showing notifications on or off. */
    public void e(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    /** Delivers a push with the given extras; returns the posted notification, or null when none is shown. */
    public NotificationInfo deliver(Map<String, String> extras) {
        PushMessage message = new PushMessage(extras);
        Log.i("Push", "received " + message);
        runActions(message, Action.SITUATION_PUSH_RECEIVED);
        if (!userNotificationsEnabled || notificationProvider == null) {
            return null;
        }
        NotificationArguments arguments = notificationProvider.onCreateNotificationArguments(context, message);
        NotificationResult result = notificationProvider.onCreateNotification(context, arguments);
        Notification notification = result.getNotification();
        if (notification == null) {
            return null;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        String channelId = notification.getChannelId();
        if (channelId != null && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(arguments.getNotificationTag(), arguments.getNotificationId(), notification);
        notificationProvider.onNotificationCreated(context, notification, arguments);
        NotificationInfo info = new NotificationInfo(message, arguments.getNotificationId(), arguments.getNotificationTag(), notification);
        if (notificationListener != null) {
            notificationListener.onNotificationPosted(info);
        }
        return info;
    }

    /** Opens a delivered notification, as a tap on it does. */
    public void open(NotificationInfo info) {
        Log.i("Push", "opened " + info);
        if ((info.notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            context.getSystemService(NotificationManager.class).cancel(info.getNotificationTag(), info.getNotificationId());
        }
        boolean handled = notificationListener != null && notificationListener.onNotificationOpened(info);
        if (!handled) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        runActions(info.getMessage(), Action.SITUATION_PUSH_OPENED);
    }

    private void runActions(PushMessage message, int situation) {
        for (Map.Entry<String, ActionValue> entry : message.getActions().entrySet()) {
            ActionRegistry.Entry registered = actionRegistry.getEntry(entry.getKey());
            if (registered == null) {
                Log.w("Push", "no action " + entry.getKey());
                continue;
            }
            Action action = registered.getDefaultAction();
            ActionArguments arguments = new ActionArguments(situation, entry.getValue());
            if (action.acceptsArguments(arguments)) {
                action.onStart(arguments);
                action.onFinish(arguments, action.perform(arguments));
            }
        }
    }

    @Override
    public String toString() {
        return "PushManager(notifications " + (userNotificationsEnabled ? "on" : "off") + ", provider " + notificationProvider + ", listener " + notificationListener + ")";
    }
}
