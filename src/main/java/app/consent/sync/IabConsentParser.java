/*
 * Converts the vendor consent object returned by the page script into flat values in default
 * preferences. process reads the applies flag, the consent string and two id-keyed boolean maps.
 * Each map becomes a string of '0' and '1' characters in which position n-1 holds id n;
 * consentIndex maps ids to positions and drops any that do not fit. All values are written
 * together afterwards, however far parsing got.
 */
package app.consent.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.consent.bridge.ConsentUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class IabConsentParser implements ConsentSource {

    public final SharedPreferences preferences;


    public IabConsentParser(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void process(String vendorConsentValues) {
        // Empty input writes nothing, so earlier stored values remain.
        if (ConsentUtils.isEmptyValue(vendorConsentValues)) return;

        String gdprFlag = null;
        String iabConsentString = null;
        String parsedPurposeInfo = null;
        String vendorConsentArr = null;
        try {
            JSONObject json = new JSONObject(vendorConsentValues);
            if (json.has("gdprApplies")) {
                // Stored as the text "1" or "0" rather than as a boolean.
                gdprFlag = json.getBoolean("gdprApplies") ? "1" : "0";
            }
            if (json.has("metadata")) {
                iabConsentString = json.getString("metadata");
            }

            if (json.has("purposeConsents")) {
                // one '0'/'1' character per purpose id, starting at id 1
                char[] myNameChars = new String(new char[16]).replace('\0', '0').toCharArray();
                JSONObject purposeArr = json.getJSONObject("purposeConsents");
                Iterator<String> iterator = purposeArr.keys();
                while (iterator.hasNext()) {
                    String index = iterator.next();
                    char newVal = (char) (purposeArr.getBoolean(index) ? 0x31 : 0x30);
                    int position = consentIndex(index, myNameChars.length);
                    if (position >= 0) {
                        myNameChars[position] = newVal;
                    }
                }
                parsedPurposeInfo = String.valueOf(myNameChars);
            }

            if (json.has("vendorConsents")) {
                JSONObject vendorArr = json.getJSONObject("vendorConsents");
                // getInt throws when maxVendorId is missing, which leaves the vendor string null.
                // A negative value becomes 0 and yields an empty string.
                int maxVendorId = Math.max(0, json.getInt("maxVendorId"));

                // Vendor string length follows maxVendorId; e.g. 5 with {"2":true} gives "01000".
                char[] myNameChars = new String(new char[maxVendorId]).replace('\0', '0').toCharArray();
                Iterator<String> iterator = vendorArr.keys();
                while (iterator.hasNext()) {
                    String index = iterator.next();
                    char newVal = (char) (vendorArr.getBoolean(index) ? 0x31 : 0x30);
                    int position = consentIndex(index, myNameChars.length);
                    if (position >= 0) {
                        myNameChars[position] = newVal;
                    }
                }
                vendorConsentArr = String.valueOf(myNameChars);
            }
        } catch (JSONException e) {
            // Values parsed before the error keep their results; the rest stay null.
            Log.e("IABConsentParser", "consent string = " + vendorConsentValues + " parsing error = " + e.toString());
        }

        SharedPreferences.Editor editor = preferences.edit();
        // The present flag is set even when parsing failed. Any null string passed to putString
        // removes that key, per SharedPreferences.
        editor.putBoolean("IABConsent_CMPPresent", true);
        editor.putString("IABConsent_SubjectToGDPR", gdprFlag);
        editor.putString("IABConsent_ConsentString", iabConsentString);
        editor.putString("IABConsent_ParsedPurposeConsents", parsedPurposeInfo);
        editor.putString("IABConsent_ParsedVendorConsents", vendorConsentArr);


        editor.apply();
    }

    /**
     * Maps a 1-based numeric id to a 0-based index below length, or returns -1 for non-numeric or
     * out-of-range keys. For example, ("16",16) gives 15 and ("0",16) gives -1.
     */
    private static int consentIndex(String key, int length) {
        try {
            int id = Integer.parseInt(key);
            return (id >= 1 && id <= length) ? id - 1 : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public String getDataPath() {
        // Unlike getEvalScript, this callback returns the raw value rather than a JSON string.
        return "javascript:Optanon.getVendorConsentsRequest(function(e) {return  e});";
    }

    @Override
    public String getTag() {
        return "IABSPV";
    }

    @Override
    public String getEvalScript() {
        return "javascript:evalObj.evaluateVendorConsentRequest(Optanon.getVendorConsentsRequest(function(e){return JSON.stringify(e)}));";
    }
}
