/* Stand-in for the analytics SDK's tracking calls that the Omniture tracker makes (the SDK is not
 * served): it logs what it is asked to send and keeps it in sent, unless the privacy status set
 * through m_2 is opt-out.
 */
package g.a.a;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class d_2 {

    /** What was sent, e.g. "state home {pageType=home, brand=techtoday}", oldest first. */
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    public static void a(String action, Map<String, ?> contextData) {
        send("action " + action + " " + contextData);
    }

    public static void b(String state, Map<String, ?> contextData) {
        send("state " + state + " " + contextData);
    }

    private static void send(String hit) {
        if (m_2.privacyStatus == r0.MOBILE_PRIVACY_STATUS_OPT_OUT) {
            Log.i("Analytics", "opted out, not sent: " + hit);
            return;
        }
        Log.i("Analytics", hit);
        sent.add(hit);
    }
}
