package app.consent.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores the consent given for the CCPA parent group as the IAB US privacy string
 * ("1", notice given, opted out of sale, covered by the LSPA) beside the other IAB values.
 */
public class ConsentPreferences {

    public final SharedPreferences preferences;

    public ConsentPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setConsent(boolean consentGiven, boolean lspaCovered) {
        String privacyString = "1Y" + (consentGiven ? "N" : "Y") + (lspaCovered ? "Y" : "N");
        preferences.edit().putString("IABUSPrivacy_String", privacyString).apply();
    }
}
