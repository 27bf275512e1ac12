package app.consent.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module that obtains the parent id of each domain group and stores the map locally under
 * "DOMAIN_PARENT_ID_MAP" key in SharedPreferences. It iterates an array of
 * objects that carry a "CustomGroupId" and an optional "Parent" to create the map.
 * Keys and values are stored quoted.
 */
public class DomainParentParser {

    /**
     * Key for domain json mapping.
     */
    private static final String KEY_DOMAIN_PARENT_ID_MAP = "DOMAIN_PARENT_ID_MAP";

    public final Context context;
    public final String name;

    public DomainParentParser(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * Maps each object's CustomGroupId to its Parent, or to an empty string when Parent is absent.
     * An entry that raises JSONException is logged and skipped. A repeated id keeps the last
     * entry's parent.
     */
    public final void parseDomainData(JSONArray domainDataArray) {

        String key;
        String value;
        Map<String, String> domainParentMap = new HashMap<>();

        for (int i = 0; i < domainDataArray.length(); i++) {
            try {
                JSONObject domainDataObject = (JSONObject) domainDataArray.get(i);
                key = domainDataObject.getString("CustomGroupId");

                value = domainDataObject.has("Parent") ?
                        domainDataObject.getString("Parent") : "";

                // Quoting lets the map's toString form, e.g. {"C2"="C1", "C3"=""}, be read back by
                // JSONObject, which accepts '=' between key and value.
                domainParentMap.put(quote(key),quote(value));

            } catch (JSONException e) {
                Log.e("DomainDataParser", "JSON exception = " + e.toString());
            }
        }

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("com.onetrust.otpublisherssdk.Internal.preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply() writes asynchronously. An empty array stores "{}".
        editor.putString(KEY_DOMAIN_PARENT_ID_MAP, domainParentMap.toString()).apply();
        String debugMessage = "parent map = " + domainParentMap.toString();

    }


    /**
     * Accepts an input string and returns it wrapped in double quotes.
     *
     * @param stringToQuote string to quote.
     * @return quoted string, or a pair of quotes if the input is empty.
     */
    public String quote(String stringToQuote) {
        // Null or empty input gives "\"\"", so a missing Parent is stored as an empty string.
        if (TextUtils.isEmpty(stringToQuote)) {
           return "\"\"";
        }

        // This wraps the whole value, e.g. C1 becomes "C1". Quotes inside the value are not
        // escaped.
        return stringToQuote.replace(stringToQuote,"\"" + stringToQuote + "\"");
    }

}
