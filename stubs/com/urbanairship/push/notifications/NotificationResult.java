/* Stand-in for the push SDK's notification result (see ../PushManager.java): a notification, or none. */
package com.urbanairship.push.notifications;

import android.app.Notification;

public final class NotificationResult {

    private final Notification notification;

    private NotificationResult(Notification notification) {
        this.notification = notification;
    }

    public static NotificationResult cancel() {
        return new NotificationResult(null);
    }

    public static NotificationResult notification(Notification notification) {
        return new NotificationResult(notification);
    }

    public Notification getNotification() {
        return notification;
    }
}
