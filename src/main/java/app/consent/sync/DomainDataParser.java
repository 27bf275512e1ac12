/*
 * Turns the domain data string read from the page into a stored groups array. process hands the
 * raw string to DomainParentParser and parses that parser's name field as JSON. It then serializes
 * the Groups array into default preferences and passes the array back to parseDomainData.
 */
package app.consent.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.consent.bridge.ConsentUtils;
import app.consent.bridge.DomainParentParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainDataParser implements ConsentSource {
    public final SharedPreferences preferences;
    public Context context;

    public DomainDataParser(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void process(String domainDataJson) {
        if (ConsentUtils.isEmptyValue(domainDataJson)) return;

        DomainParentParser parser = new DomainParentParser(context, domainDataJson);
        String result = null;
        // Without a usable name string, result stays null.
        if (!ConsentUtils.isEmptyValue(parser.name)) {
            try {
                JSONObject domainDataObject = new JSONObject(parser.name);
                JSONArray groups = domainDataObject.getJSONArray("Groups");
                result = groups.toString();
                // parseDomainData runs only after result is set, so a failure inside it still
                // leaves the serialized groups to be stored.
                parser.parseDomainData(groups);
            } catch (JSONException e) {
                Log.e("DomainDataParser", "domainData = " + parser.name + " JSONException = " + e.getMessage());
            }
        }

        // update shared preferences
        SharedPreferences.Editor editor = preferences.edit();
        // A null result, from an empty name or a JSON error, is written as null, which
        // SharedPreferences treats as removing any earlier groups array.
        editor.putString("domainGroupsArray", result);
        editor.apply();
    }

    @Override
    public String getDataPath() {
        return "OneTrust.GetDomainData()";
    }

    @Override
    public String getTag() {
        return "DomainDataSPV";
    }

    @Override
    public String getEvalScript() {
        return "javascript:evalObj.evaluateDomainData(JSON.stringify(OneTrust.GetDomainData()));";
    }
}
