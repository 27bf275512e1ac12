/* Stand-in for the push SDK's notification listener (see PushManager.java). */
package com.urbanairship.push;

public interface NotificationListener {

    void onNotificationPosted(NotificationInfo notificationInfo);

    /** Returns true when the app handles the open itself; else the SDK starts the app's launcher. */
    boolean onNotificationOpened(NotificationInfo notificationInfo);

    boolean onNotificationForegroundAction(NotificationInfo notificationInfo, NotificationActionButtonInfo actionInfo);

    void onNotificationBackgroundAction(NotificationInfo notificationInfo, NotificationActionButtonInfo actionInfo);

    void onNotificationDismissed(NotificationInfo notificationInfo);
}
