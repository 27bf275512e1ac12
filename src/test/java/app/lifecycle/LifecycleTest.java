/*
 * Checks two lifecycle helpers under Robolectric. AppStateObserver listeners should hear launch,
 * background and foreground events, with brief switches between activities not counted.
 * ActivityMessageHandler should hold messages while no activity is resumed and deliver them, in
 * order, once one is.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    @Test
    public void appStateChangesReachListeners() {
        List<String> states = new ArrayList<>();
        // initialize returns the observer, so the listener is added in the same call chain.
        AppStateObserver.AppStateObserverCompanion.initialize(RuntimeEnvironment.getApplication())
                .addListener(new AppStateObserver.AppStateListener() {
                    @Override public void onApplicationLaunched(Application application) { states.add("launched"); }
                    @Override public void onApplicationEnteredForeground(Application application) { states.add("foreground"); }
                    @Override public void onApplicationEnteredBackground(Application application) { states.add("background"); }
                });
        // setup takes the activity through create, start and resume, which is what reports
        // launched.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // Switching activities inside the app within the debounce time is no background.
        first.pause();
        Robolectric.buildActivity(Activity.class).setup();
        // Moves the main-looper clock on one second so the debounce runs out while the second
        // activity is resumed; nothing is reported.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        first.resume().pause();
        // Only this pause, followed by a second of idling, yields background, and the resume after
        // it yields foreground.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        first.resume();

        assertEquals(List.of("launched", "background", "foreground"), states);
    }

    @Test
    public void messagesWaitWhilePausedAndArriveOnResume() {
        List<Integer> handled = new ArrayList<>();
        ActivityMessageHandler handler = new ActivityMessageHandler() {
            @Override
            public void processMessage(AppCompatActivity activity, Message msg) {
                handled.add(msg.what);
            }
        };
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // Sent before any resume, so the message is held even after idling.
        handler.sendEmptyMessage(1);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), handled);

        // Resuming releases the held message 1 before message 2, which keeps the order in which
        // they were sent.
        handler.resume(activity);
        handler.sendEmptyMessage(2);
        ShadowLooper.idleMainLooper();
        handler.pause();
        // Sent after pause, so 3 waits until the next resume.
        handler.sendEmptyMessage(3);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1, 2), handled);

        handler.resume(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1, 2, 3), handled);
        // The handler is bound to the main looper, which is why idling the main looper is what
        // delivers its messages.
        assertEquals(Looper.getMainLooper(), handler.getLooper());
    }
}
