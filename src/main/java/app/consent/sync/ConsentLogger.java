/*
 * Keeps a consent logging payload in a private preferences file and decides when to send it to a
 * remote consent log. process stores the raw payload together with its
 * consentPayload.requestInformation. sendConsent handles two cases: for type 4 it resends the
 * stored payload when the data subject ID changes, and for other types it sends the new payload
 * when isConsentChanged finds that its purposes differ from the stored ones. isConsentChanged also
 * overwrites the stored payload, so each call compares against the payload from the previous call.
 * buildConsentPayload needs a profile saved by saveConsentProfile and a stored log payload before
 * it is called.
 */
package app.consent.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.consent.bridge.ConsentUtils;
import app.consent.network.ConsentRequestSender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsentLogger implements ConsentSource {

    public final SharedPreferences preferences;

    public ConsentLogger(Context context) {
        preferences = context.getSharedPreferences("com.onetrust.otpublisherssdk.Internal.preference", Context.MODE_PRIVATE);
    }

    @Override
    public void process(String logPayload) {
        // Input the utility treats as empty returns before any write, so the earlier payload and
        // request info are kept.
        if (ConsentUtils.isEmptyValue(logPayload)) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("OTConsent_log_payload", logPayload);
        String requestInfo = "";
        if (!ConsentUtils.isEmptyValue(logPayload)) {
            try {
                JSONObject logJson = new JSONObject(logPayload);
                // A missing consentPayload or requestInformation, or unparsable text, throws here.
                // Request info is then stored as an empty string, while the raw payload is still
                // saved.
                requestInfo = logJson.getJSONObject("consentPayload").getString("requestInformation");
            } catch (JSONException e) {
                Log.e("ConsentLog", "error in setting request info" + e.getMessage());
            }
        }
        editor.putString("REQUEST_INFO_TO_PUSH", requestInfo);
        editor.apply();
    }


    /**
     * Checks that the given purposes match the purpose ids stored in the consent log payload.
     */
    public boolean hasMatchingPurposes(String jsonPurposesStr) {
        // With no stored payload there is nothing to compare against, so any input counts as
        // matching.
        if (ConsentUtils.isEmptyValue(getLogPayload())) return true;

        // Stays true when either side lacks a purposes key, and also when parsing fails before a
        // mismatch is found, since the catch below only logs.
        boolean result = true;

        try {
            JSONObject purposeJson = new JSONObject(jsonPurposesStr);
            JSONObject logJson = new JSONObject(getLogPayload());
            if (purposeJson.has("purposes") && logJson.getJSONObject("consentPayload").has("purposes")) {

                //Check array length for purposes
                if (purposeJson.getJSONArray("purposes").length() != logJson.getJSONObject("consentPayload").getJSONArray("purposes").length()) {
                    // Different counts fail without comparing Ids, e.g. two given purposes against
                    // three stored ones.
                    result = false;
                } else {
                    for (int i = 0; i < purposeJson.getJSONArray("purposes").length(); i++) {
                        // Each stored purpose Id is looked up as text anywhere in the serialized
                        // given array, not by position. For example, given [{"Id":"a"},{"Id":"b"}]
                        // and stored Ids b then a, both are found and the result stays true.
                        if (!purposeJson.getJSONArray("purposes").toString().contains(logJson.getJSONObject("consentPayload").getJSONArray("purposes").getJSONObject(i).getString("Id"))) {
                            result = false;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("ConsentLog", "error while checking purposes " + ex.getMessage());
        }

        return result;
    }

    /**
     * Stores the profile that buildConsentPayload parses; once it is present, isConsentChanged
     * also records the latest purposes.
     */
    public void saveConsentProfile(String consentProfile) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CONSENT_PROFILE_TO_PUSH", consentProfile);
        editor.apply();
    }

    public String getLogPayload() {
        return preferences.getString("OTConsent_log_payload", "");
    }

    public String getConsentProfile() {
        return preferences.getString("CONSENT_PROFILE_TO_PUSH", "");
    }

    public String getDataSubjectId() {
        return preferences.getString("DATA_SUBJECT_IDENTIFIER", "");
    }

    /**
     * Builds the consent payload from the stored consent profile and puts it into the stored log payload.
     */
    public JSONObject buildConsentPayload() throws JSONException {

        // Throws JSONException when no profile is stored, since an empty string is not a JSON
        // object. The same holds for the stored log payload parsed below.
        JSONObject consentJson = new JSONObject(getConsentProfile());

        consentJson.put("requestInformation", preferences.getString("REQUEST_INFO_TO_PUSH", ""));

        // Purposes recorded by isConsentChanged replace the profile's own purposes array.
        if (!ConsentUtils.isEmptyValue(preferences.getString("LATEST_CONSENT_GIVEN", ""))) {
            consentJson.remove("purposes");
            consentJson.put("purposes", new JSONArray(preferences.getString("LATEST_CONSENT_GIVEN", "")));
        }

        JSONObject logJson = new JSONObject(getLogPayload());
        // Returns the stored log with its consentPayload swapped for the rebuilt one; nothing is
        // written back to preferences.
        logJson.put("consentPayload", consentJson);
        return logJson;
    }

    /**
     * type 4 means a subject ID update and any other value means a consent update. Empty inputs
     * become empty JSON objects instead of being parsed.
     */
    public void sendConsent(Context context, String subjectId, String consentPayload, int type) throws JSONException {

        JSONObject logJson = new JSONObject();
        JSONObject consentJson = new JSONObject();

        if (!ConsentUtils.isEmptyValue(consentPayload)) {
            consentJson = new JSONObject(consentPayload);
        }
        if (!ConsentUtils.isEmptyValue(getLogPayload())) {
            logJson = new JSONObject(getLogPayload());
        }

        // type 4: data subject identifier update
        if (type == 4) {
            // Nothing is stored or sent when the ID matches the stored one. The new ID is saved
            // before sending, so a repeat call with the same ID does nothing.
            if (!getDataSubjectId().equals(subjectId)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("DATA_SUBJECT_IDENTIFIER", subjectId);
                editor.apply();

                //Send consent no matter consent changed or not
                if (logJson.length() > 0) {
                    new ConsentRequestSender(context).send(logJson.toString(), System.getProperty("com.elrito.techtoday.consent_log_url", "https://consent-log.example/request/v1/"));
                }
            }
        } else {
            // When a log is stored, consentJson must carry consentPayload.purposes here; otherwise
            // the JSONException reaches the caller.
            if (isConsentChanged(consentJson, logJson)) {
                //If Consent/Purpose Changed send consent
                new ConsentRequestSender(context).send(consentJson.toString(), System.getProperty("com.elrito.techtoday.consent_log_url", "https://consent-log.example/request/v1/"));
            }
        }
    }

    /**
     * Returns false only when a log is stored and its consentPayload.purposes serializes
     * identically to the new one. With no stored log, as on a first call, it returns true.
     */
    public final boolean isConsentChanged(JSONObject consentJson, JSONObject logJson) throws JSONException {
        boolean hasConsentChanged = true;

        if (logJson.length() != 0) {
            if (consentJson.getJSONObject("consentPayload").getJSONArray("purposes").toString().equals(logJson.getJSONObject("consentPayload").getJSONArray("purposes").toString())) {
                hasConsentChanged = false;
            } else {
                // Latest purposes are recorded only after a consent profile exists, for later use
                // by buildConsentPayload.
                if (!ConsentUtils.isEmptyValue(getConsentProfile())) {
                    // Remember the latest purposes for buildConsentPayload
                    String purposeJsonEventStr = consentJson.getJSONObject("consentPayload").getJSONArray("purposes").toString();
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("LATEST_CONSENT_GIVEN", purposeJsonEventStr);
                    editor.apply();
                }
            }
        }

        // Replacing the stored payload and request info here means the next comparison is made
        // against this payload.
        if (!ConsentUtils.isEmptyValue(consentJson.toString())) {
            // Update consent log payload only if it has some value
            process(consentJson.toString());

            String message = "is changed " + String.valueOf(hasConsentChanged);
        }

        return hasConsentChanged;
    }

    @Override
    public String getDataPath() {
        // A page expression. getEvalScript passes the same data, stringified, to the evalObj
        // bridge.
        return "OneTrust.GetDomainData().ConsentIntegrationData";
    }

    @Override
    public String getTag() {
        return "ConsentLog";
    }

    @Override
    public String getEvalScript() {
        return "javascript:evalObj.evaluateConsentLoggingPayload(JSON.stringify(OneTrust.GetDomainData().ConsentIntegrationData));";
    }
}
