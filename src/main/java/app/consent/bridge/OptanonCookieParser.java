/*
 * Parses a cookie string of key=value items joined by '&' into a ParsedCookie. The "groups" value
 * is URL decoded, and its comma-separated groupId:status pairs become JSON text. The "geolocation"
 * value is URL decoded and stored unless it is ";". Any field that is not found stays null.
 */
package app.consent.bridge;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for parsing the optanon cookie string
 * into its groups, as a JSON string, and its geolocation.
 */
public class OptanonCookieParser {

    public final String cookieString;

    public OptanonCookieParser(String cookieString) {
        this.cookieString = cookieString;
        String debugMessage = "optanonCookieString = " + this.cookieString;
    }

    /**
     * An empty, "null" or "undefined" cookie returns a ParsedCookie with both fields null.
     */
    public ParsedCookie parse() throws UnsupportedEncodingException, JSONException {
        ParsedCookie parsedCookie = new ParsedCookie();
        if (ConsentUtils.isEmptyValue(cookieString)) {
            return parsedCookie;
        }

        String[] itemsInCookieString = cookieString.split("&");

        Map<String, String> keyValueMap = new HashMap<>();
        for (int i = 0; i < itemsInCookieString.length; i++) {
            // Items without exactly one '=' are skipped, so an item whose value itself contains
            // '=' is dropped.
            String[] keyValue = itemsInCookieString[i].split("=");
            if (keyValue.length == 2) {
                keyValueMap.put(keyValue[0], keyValue[1]);
            } else {
                String debugMessage = "Wrong keyValue map: " + itemsInCookieString[i];
            }
        }

        if (cookieString.contains("groups")) {
            String group = keyValueMap.get("groups");
            if (!ConsentUtils.isEmptyValue(group)) {
                group = URLDecoder.decode(group, "UTF-8");
            } else {
                group = null;
                Log.e("OCParser", "getting group empty");
            }

            if (!TextUtils.isEmpty(group)) {
                // groups object
                JSONObject groupObject = new JSONObject();

                // For example, groups=C1%3A1%2CC2%3A0 decodes to C1:1,C2:0 and gives
                // {"C1":1,"C2":0}. A status that is not a number makes parseInt throw
                // NumberFormatException out of parse.
                String[] groupArray = group.split(",");
                for (int i = 0; i < groupArray.length; i++) {
                    String[] keyValue = groupArray[i].split(":");

                    if (keyValue.length == 2) {
                        groupObject.put(keyValue[0],
                                Integer.parseInt(keyValue[1]));
                    } else {
                        String debugMessage = "Wrong keyValue map: " + groupArray[i];
                    }
                }
                parsedCookie.groups = groupObject.toString();
            }
        }

        // geo location
        String geoLocation = null;
        if (cookieString.contains("geolocation")) {
            geoLocation = keyValueMap.get("geolocation");
            // A literal "null" or "undefined" is not decoded but is still kept as the geolocation.
            if (!ConsentUtils.isEmptyValue(geoLocation)) {
                geoLocation = URLDecoder.decode(geoLocation, "UTF-8");
            }
        }

        // A lone ";" counts as no location and leaves geolocation null.
        if (!";".equalsIgnoreCase(geoLocation)) {
            parsedCookie.geolocation = geoLocation;
        }

        return parsedCookie;
    }

}
