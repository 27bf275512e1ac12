/* Stand-in for the consent SDK, which no registry serves: the entry point giving the consent screen's intent. */
package com.onetrust.otpublisherssdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the consent SDK's entry point (the SDK is not served): gives the intent of its
 * consent screen.
 */
public class OTPublishersSDK {

    private final Activity activity;

    public OTPublishersSDK(Activity activity) {
        this.activity = activity;
    }

    /**
     * The screen loads the consent data of the domain from the host of the script URL.
     */
    public Intent getInstance(String scriptUrl, String domainId, boolean forceLoad) {
        return new Intent(activity, OTPublishersSDKActivity.class)
                .putExtra(OTPublishersSDKActivity.EXTRA_SCRIPT_URL, scriptUrl)
                .putExtra(OTPublishersSDKActivity.EXTRA_DOMAIN_ID, domainId)
                .putExtra(OTPublishersSDKActivity.EXTRA_FORCE_LOAD, forceLoad);
    }
}
