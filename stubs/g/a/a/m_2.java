/*
 * Stand-in for the analytics SDK's configuration calls that the Omniture tracker makes (the SDK
 * is not served): it only logs the settings.
 */
package g.a.a;

import android.content.Context;
import android.util.Log;

public final class m_2 {

    public static void a(Context context) {
        Log.i("Analytics", "context " + context);
    }

    public static void a(boolean debugLogging) {
        Log.i("Analytics", "debug logging " + debugLogging);
    }

    public static void a(r0 privacyStatus) {
        Log.i("Analytics", "privacy status " + privacyStatus);
    }
}
