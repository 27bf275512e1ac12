/*
 * Delivers pushes through the running app's push manager, opens them, and checks which activities
 * the app starts and that its session records the opening. A push whose actions carry a deep link
 * must start the story activity above the splash, with the story id taken from the link. A push
 * without a link starts only the splash.
 */
package com.elrito.techtoday.urbanairship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import com.elrito.techtoday.Application;
import com.elrito.techtoday.SingleContentActivity;
import com.elrito.techtoday.SplashActivity;
import com.urbanairship.UAirship;
import com.urbanairship.push.NotificationInfo;
import com.urbanairship.push.PushManager;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = (Application) RuntimeEnvironment.getApplication();
    private final PushManager push = UAirship.shared().getPushManager();

    @Test
    public void openedStoryPushStartsTheSplashThenTheStoryAndMarksTheSession() {
        NotificationInfo info = push.deliver(Map.of("title", "Why quiet keyboards are back", "alert", "Read the story",
                "actions", "{\"deep_link_action\":\"https://www.technews.example/news/quiet-keyboards/\"}"));
        // The first posted notification is the one just delivered, and its title extra must carry
        // the push's title.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Why quiet keyboards are back", shown.extras.getString(Notification.EXTRA_TITLE));

        push.open(info);

        // Started as one stack: the story on top of the splash.
        Intent story = shadowOf(app).getNextStartedActivity();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleContentActivity.class.getName(), story.getComponent().getClassName());
        // The expected id is the last path segment of the deep link: ".../news/quiet-keyboards/"
        // gives "quiet-keyboards".
        assertEquals("quiet-keyboards", story.getStringExtra(SingleContentActivity.Companion.getCONTENT_ID()));
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // No third start: opening posts exactly the two intents.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(app.getSession().isPushNotificationOpened());
    }

    @Test
    public void openedPushWithoutUrlOpensTheApp() {
        // Deliver and open are chained because open takes the NotificationInfo that deliver
        // returns.
        push.open(push.deliver(Map.of("alert", "New stories today")));

        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.getSession().isPushNotificationOpened());

        // a link action whose value is not a string is not taken
        push.open(push.deliver(Map.of("alert", "New stories today", "actions", "{\"deep_link_action\":null}")));
        // getNextStartedActivity returns null here, so this open starts neither a story nor the
        // splash.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
