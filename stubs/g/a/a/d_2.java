/*
 * Stand-in for the analytics SDK's tracking calls that the Omniture tracker makes (the SDK is not
 * served): it only logs what it is asked to send.
 */
package g.a.a;

import android.util.Log;

import java.util.Map;

public final class d_2 {

    public static void a(String action, Map<String, ?> contextData) {
        Log.i("Analytics", "action " + action + " " + contextData);
    }

    public static void b(String state, Map<String, ?> contextData) {
        Log.i("Analytics", "state " + state + " " + contextData);
    }
}
