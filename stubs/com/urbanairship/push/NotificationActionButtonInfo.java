/* Stand-in for the push SDK's notification button record (see PushManager.java); no buttons are
 * delivered here. */
package com.urbanairship.push;

public final class NotificationActionButtonInfo {

    private NotificationActionButtonInfo() {
    }
}
