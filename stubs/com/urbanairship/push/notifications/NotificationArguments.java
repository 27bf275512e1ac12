/* Stand-in for the push SDK's notification arguments (see ../PushManager.java). */
package com.urbanairship.push.notifications;

import com.urbanairship.push.PushMessage;

/**
 * Holds the message and the tag, id and channel a provider sets through Builder;
 * PushManager.deliver posts under the tag and id, which stay null and 0 if unset.
 */
public final class NotificationArguments {

    private final PushMessage message;
    private final String notificationTag;
    private final int notificationId;
    private final String notificationChannelId;

    private NotificationArguments(Builder builder) {
        message = builder.message;
        notificationTag = builder.notificationTag;
        notificationId = builder.notificationId;
        notificationChannelId = builder.notificationChannelId;
    }

    public static Builder newBuilder(PushMessage message) {
        return new Builder(message);
    }

    public PushMessage getMessage() {
        return message;
    }

    public String getNotificationTag() {
        return notificationTag;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getNotificationChannelId() {
        return notificationChannelId;
    }

    public static final class Builder {
        private final PushMessage message;
        private String notificationTag;
        private int notificationId;
        private String notificationChannelId;

        private Builder(PushMessage message) {
            this.message = message;
        }

        /** Sets the tag and id the notification is posted under. */
        public Builder a(String tag, int id) {
            notificationTag = tag;
            notificationId = id;
            return this;
        }

        /** Sets the notification channel. */
        public Builder a(String channelId) {
            notificationChannelId = channelId;
            return this;
        }

        public NotificationArguments build() {
            return new NotificationArguments(this);
        }
    }
}
