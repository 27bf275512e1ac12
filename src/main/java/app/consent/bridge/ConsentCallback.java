/*
 * Callbacks a host implements: alert-notice decisions and script-loaded events.
 */
package app.consent.bridge;

import android.webkit.WebView;

public interface ConsentCallback {
    void onAlertNoticeDecision(boolean showAlertNotice);

    void onScriptLoaded(WebView view, String url);
}
