/* Stand-in for the analytics SDK's configuration calls that the Omniture tracker makes (the SDK
 * is not served): it logs the settings and keeps them; d_2 reads the privacy status.
 */
package g.a.a;

import android.content.Context;
import android.util.Log;

public final class m_2 {

    public static boolean debugLogging;
    public static r0 privacyStatus = r0.MOBILE_PRIVACY_STATUS_OPT_IN;

    public static void a(Context context) {
        Log.i("Analytics", "context " + context);
    }

    public static void a(boolean debugLogging) {
        Log.i("Analytics", "debug logging " + debugLogging);
        m_2.debugLogging = debugLogging;
    }

    public static void a(r0 privacyStatus) {
        Log.i("Analytics", "privacy status " + privacyStatus);
        m_2.privacyStatus = privacyStatus;
    }
}
