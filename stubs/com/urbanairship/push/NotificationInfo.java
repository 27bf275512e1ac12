/* Stand-in for the push SDK's posted-notification record (see PushManager.java). */
package com.urbanairship.push;

import android.app.Notification;

/**
 * Holds the posted message, tag, id and Notification; PushManager.open reads the Notification's
 * auto-cancel flag.
 */
public final class NotificationInfo {

    private final PushMessage message;
    private final int notificationId;
    private final String notificationTag;
    final Notification notification;

    NotificationInfo(PushMessage message, int notificationId, String notificationTag, Notification notification) {
        this.message = message;
        this.notificationId = notificationId;
        this.notificationTag = notificationTag;
        this.notification = notification;
    }

    public PushMessage getMessage() {
        return message;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getNotificationTag() {
        return notificationTag;
    }

    @Override
    public String toString() {
        return "NotificationInfo(" + notificationTag + ":" + notificationId + ", " + message + ")";
    }
}
