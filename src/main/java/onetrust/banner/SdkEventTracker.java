/*
 * Builds a map from SDK ids to consent status from two stored preference strings, then saves that
 * map and broadcasts each SDK id whose status changed. loadDomainGroups must run first because it
 * fills eventStatuses. flushEvents then writes the map to sdkEventsWithStatus and passes it, with
 * the value stored before, to broadcastChangedEvents. Each SDK id becomes an app-local intent
 * action, with its status in the eventStatus extra.
 */
package onetrust.banner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.consent.bridge.ConsentUtils;

public class SdkEventTracker {

    public Context context;
    /**
     * Keys are SDK ids wrapped in double quotes, so the map's toString gives text such as
     * {"sdk1"=0}, which is stored and later parsed as JSON. A value of -1 marks a group with no
     * recorded status.
     */
    public Map<String, Integer> eventStatuses = new HashMap<>();

    public SdkEventTracker(Context context) {
        this.context = context;
    }

    public void loadDomainGroups() {
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            String domainStr = preferences.getString("domainGroupsArray", null);
            String groupStr = preferences.getString("optanonCookieConsentGroups", null);
            if (domainStr != null && groupStr != null) {
                try {
                    // Both strings are lowercased before parsing, so keys and group ids match
                    // whatever their case, and SDK ids end up lowercase.
                    JSONArray domainGroups = new JSONArray(domainStr.toLowerCase(Locale.ROOT));
                    JSONObject cookieConsentGroups = new JSONObject(groupStr.toLowerCase(Locale.ROOT));
                    // Entries missing customgroupid or cookies are skipped, and so is a cookie
                    // without sdkid. An SDK id listed under several groups keeps the status of the
                    // last group that lists it.
                    for (int i = 0; i < domainGroups.length(); i++) {
                        JSONObject jsonObject = domainGroups.getJSONObject(i);
                        if (jsonObject.has("customgroupid") && jsonObject.has("cookies")) {
                            String cookieGroupId = jsonObject.getString("customgroupid");
                            int status = -1;// -1 when the group is missing from the cookie consent groups
                            if (cookieConsentGroups.has(cookieGroupId)) {
                                status = cookieConsentGroups.getInt(cookieGroupId);
                            }
                            JSONArray jsonCookies = jsonObject.getJSONArray("cookies");
                            for (int j = 0; j < jsonCookies.length(); j++) {
                                JSONObject jsonCookie = jsonCookies.getJSONObject(j);
                                if (jsonCookie.has("sdkid")) {
                                    String eventName = jsonCookie.getString("sdkid");
                                    eventStatuses.put(wrapQuoted(eventName), status);
                                    String msg = "EventName = "
                                            + eventName + "  Event value = " + status;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error stops the loop; statuses already put into eventStatuses stay
                    // and are still flushed.
                    String msg = "error in json parsing for domainData = " + domainStr;
                }
            } else {
                String msg = "domainData = " + domainStr + " optanonCookie = " + groupStr;
            }
        }
    }

    public void flushEvents() {
        // Nothing is saved or broadcast when loadDomainGroups found no SDK ids.
        if (eventStatuses.size() > 0) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The previous value is read before it is overwritten, so the comparison sees the old
            // statuses.
            String oldData = preferences.getString("sdkEventsWithStatus", null);
            String newData = eventStatuses.toString();
            if (!ConsentUtils.isEmptyValue(newData)) {
                final SharedPreferences.Editor editor = preferences.edit();
                editor.putString("sdkEventsWithStatus", newData);
                editor.apply();
            }
            try {
                broadcastChangedEvents(eventStatuses, oldData);
            } catch (JSONException e) {
                String msg = "error in json parsing for old data = " + oldData;
            }
        }
    }

    public String wrapQuoted(String input) {
        // Replaces the whole string with its quoted form, for example ads becomes "ads".
        return input.replace(input, "\"" + input + "\"");
    }

    public final void broadcastChangedEvents(Map<String, Integer> eventStatuses, String oldData) throws JSONException {
        for (Map.Entry<String, Integer> entry : eventStatuses.entrySet()) {
            // Strips the quotes added by wrapQuoted, so the key needs at least two characters;
            // the stored data reads back without them.
            String event = entry.getKey().substring(1, entry.getKey().length() - 1);
            int value = entry.getValue();
            boolean shouldBroadcast = false;
            // With no earlier data, every event is broadcast. Otherwise only ids that are absent
            // or have a different status are sent: for example, old {"ads"=1} with a new ads
            // status of 0 sends one broadcast with eventStatus 0.
            if (ConsentUtils.isEmptyValue(oldData)) {
                shouldBroadcast = true;
            } else {
                // The old data is parsed again for each entry. If parsing fails, the exception
                // ends the loop, so later entries get no broadcast; flushEvents catches it.
                JSONObject jsonObject = new JSONObject(oldData);
                if (!jsonObject.has(event) || jsonObject.getInt(event) != value) {
                    shouldBroadcast = true;
                }
            }

            if (shouldBroadcast) {
                String msg =  "Sending " + event + " event broadcast, value = " + value;
                Intent intent = new Intent(event);
                intent.putExtra("eventStatus", value);
                intent.setPackage(context.getApplicationContext().getPackageName());
                context.sendBroadcast(intent);
            } else {
                String msg = "Event status not changed for = " + event;
            }
        }
    }
}
