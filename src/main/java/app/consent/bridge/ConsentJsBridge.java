package app.consent.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.onetrust.otpublisherssdk.OTPublishersSDKActivity;

import app.consent.sync.ConsentLogger;
import app.consent.sync.ConsentSource;
import app.consent.sync.DomainDataParser;
import app.consent.sync.IabConsentParser;
import app.consent.sync.OcspCookieParser;

/**
 * Bridge from the consent JS to the native Android app.
 *
 * These methods would be accessed from webview.
 */
public class ConsentJsBridge {

    public Context context;
    public ConsentSource dataHandler;
    public ConsentCallback listener;
    public final OTPublishersSDKActivity sdkActivity;
    public boolean consentGiven;
    public boolean forceLoad;

    /**
     * consentGiven starts false, so until evaluateIsConsentGiven runs, the alert decision treats
     * consent as not given.
     */
    public ConsentJsBridge(Context context, ConsentSource dataHandler, ConsentCallback listener,
            boolean forceLoad) {
        this.context = context;
        this.dataHandler = dataHandler;
        this.sdkActivity = new OTPublishersSDKActivity();
        this.listener = listener;
        this.forceLoad = forceLoad;
    }

    /**
     * This method is called from the WebView.
     *
     * @param optanonCookieString optanon cookie string.
     */
    @JavascriptInterface
    public void evaluateOptanonCookieData(String optanonCookieString) {
        // Each callback replaces dataHandler with a handler for its own payload type. The field
        // keeps whichever ran last.
        dataHandler = new OcspCookieParser(context);
        sdkActivity.a(optanonCookieString, dataHandler, this.context);
    }

    /**
     * This method is called from the WebView with the consent logging payload.
     */
    @JavascriptInterface
    public void evaluateConsentLoggingPayload(String ccpaConsentString) {
        String debugMessage = "Consent payload below 19? = " + ccpaConsentString;
        dataHandler = new ConsentLogger(this.context);
        sdkActivity.a(this.context, ccpaConsentString);
    }

    /**
     * This method is called from the WebView.
     *
     * @param vendorConsentString vendor consent string.
     */
    @JavascriptInterface
    public void evaluateVendorConsentRequest(String vendorConsentString) {
        dataHandler = new IabConsentParser(this.context);
        sdkActivity.a(vendorConsentString, dataHandler, this.context);
    }

    /**
     * This method is called from the WebView.
     *
     * @param domainDataString domain data string.
     */
    @JavascriptInterface
    public void evaluateDomainData(String domainDataString) {
        dataHandler = new DomainDataParser(this.context);
        sdkActivity.a(domainDataString, dataHandler, this.context);
    }

    /**
     * This method is called from the WebView.
     *
     * @param isConsentGiven consent given indicator; only "true" counts as given.
     */
    @JavascriptInterface
    public void evaluateIsConsentGiven(String isConsentGiven) {
        // The match is case-sensitive, so null, "True" or "1" all clear the flag.
        this.consentGiven = isConsentGiven != null && isConsentGiven.equals("true");
        String debugMessage = "Consent given flag? = " + isConsentGiven;
    }

    /**
     * This method is called from the WebView.
     *
     * @param showAlertNotice indicator with value "true" or "false".
     */
    @JavascriptInterface
    public void evaluateShowAlertNotice(String showAlertNotice) {
        String debugMessage = "Banner allowed on geo-location? = " + showAlertNotice + "forceLoad ="
                + forceLoad + "consentGiven = " + consentGiven;
        boolean isFlagTrue = "true".equals(showAlertNotice);
        // No decision is reported when there is no listener or the value is empty, "null" or
        // "undefined".
        if (this.listener != null && !ConsentUtils.isEmptyValue(showAlertNotice)) {
            // A force load reports the geolocation flag as given, whatever consentGiven holds.
            if (forceLoad) {
                if (isFlagTrue) {
                    // The listener runs on the thread that delivers JavaScript interface calls,
                    // not the main thread.
                    listener.onAlertNoticeDecision(true);
                } else {
                    listener.onAlertNoticeDecision(false);
                }
            } else if (isFlagTrue && !consentGiven) { // If this is not a force load and not consent given, then show alert notice on geolocation, else dont.
                listener.onAlertNoticeDecision(true);
            } else {
                listener.onAlertNoticeDecision(false);
            }
        }
    }

}
