/*
 * Receives the string result of a WebView JavaScript evaluation and passes it to the SDK
 * activity's method a, choosing between two argument lists by whether the target is a
 * ConsentLogger.
 */
package onetrust.banner;

import android.webkit.ValueCallback;

import com.onetrust.otpublisherssdk.OTPublishersSDKActivity;

import app.consent.sync.ConsentLogger;
import app.consent.sync.ConsentSource;

public class ActivityCallback implements ValueCallback {
    public final OTPublishersSDKActivity activity;
    public final ConsentSource target;

    public ActivityCallback(OTPublishersSDKActivity activity, ConsentSource target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onReceiveValue(Object value) {
        // The value is cast to String, so a non-string result throws ClassCastException here.
        final String eventStatus = (String) value;
        if (!(target instanceof ConsentLogger)) {
            activity.a(eventStatus, target, activity);
        } else {
            activity.a(activity, eventStatus);
        }
    }
}
