/* Stand-in for the push SDK's notification extender (the SDK is not served): it puts the message's
 * extras, as JSON, into the notification's extras under "push_message".
 */
package com.urbanairship.push.n;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.urbanairship.push.notifications.NotificationArguments;

public final class a_2 implements NotificationCompat.Extender {

    private final NotificationArguments arguments;

    public a_2(Context context, NotificationArguments arguments) {
        this.arguments = arguments;
    }

    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        builder.getExtras().putString("push_message", arguments.getMessage().o());
        return builder;
    }
}
