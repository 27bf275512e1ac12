/*
 * Handles the result of evaluating the client's showBannerScript and turns it into a yes or no
 * alert notice decision for the client's listener.
 */
package onetrust.banner;

import android.webkit.ValueCallback;

import app.common.text.format.MessageBuilder;
import app.consent.bridge.ConsentUtils;

public class BannerLoadCallback implements ValueCallback {
    public final ConsentWebViewClient owner;

    public BannerLoadCallback(ConsentWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(Object value) {
        final String shouldLoadBanner = (String) value;
        String msg = "Load banner on device? = " + shouldLoadBanner;
        // Only a case-insensitive "true" yields true. Any other text, and an empty or null result,
        // both give false, so a failed evaluation never shows the notice and is never retried.
        if (!ConsentUtils.isEmptyValue(shouldLoadBanner)) {
            if ("true".equalsIgnoreCase(shouldLoadBanner)) {
                owner.listener.onAlertNoticeDecision(true);
            } else {
                owner.listener.onAlertNoticeDecision(false);
            }
        } else {
            msg = MessageBuilder.create("Got null on evaluating = ").append(owner.showBannerScript).toString();
            owner.listener.onAlertNoticeDecision(false);
        }
    }
}
