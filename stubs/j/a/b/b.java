/* Stand-in for the deep-link and attribution SDK that the Branch tracker calls (the SDK is not
 * served): one instance that keeps the completed actions it is sent in sent, unless tracking is
 * disabled.
 */
package j.a.b;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class b {

    private static final b instance = new b();

    /** Completed actions, oldest first. */
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    public static boolean logging;
    public boolean trackingDisabled;

    /** Starts the SDK for the app. */
    public static b a(Context context) {
        Log.i("Attribution", "start " + context);
        return instance;
    }

    /** Turns logging on. */
    public static void v() {
        logging = true;
    }

    public static b x() {
        return instance;
    }

    /** Reports a completed action. */
    public void c(String action) {
        if (trackingDisabled) {
            Log.i("Attribution", "tracking disabled, not sent: " + action);
            return;
        }
        Log.i("Attribution", "action " + action);
        sent.add(action);
    }

    public void a(boolean disabled) {
        Log.i("Attribution", "tracking disabled " + disabled);
        trackingDisabled = disabled;
    }
}
