/*
 * Compares a JSON object mapping group ids to consent status with the previously stored JSON. For
 * each group that is new or has changed, it sends an app-local broadcast with the group id as the
 * intent action and the status in the eventStatus extra. When the call is not an update, a changed
 * group that matches the parent id found through ConsentUtils also rewrites the stored consent
 * flag. Malformed JSON is logged; broadcasts sent before the failure stand.
 */
package onetrust.banner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.consent.bridge.ConsentUtils;
import app.consent.sync.ConsentPreferences;

public class GroupEventBroadcaster {
    public Context context;

    public GroupEventBroadcaster(Context context) {
        this.context = context;
    }

    public void broadcastEvents(String oldGroup, String optanonCookieConsentGroups, boolean update) {
        // if the parent id matches one of the changed groups, the stored consent is updated too
        String parentId = new ConsentUtils().findParentId(context);
        try {
            JSONObject jsonObject = new JSONObject(optanonCookieConsentGroups);
            JSONObject oldGroupJson;
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                int status = jsonObject.getInt(key);
                boolean shouldBroadcast = false;
                // An empty old string counts every group as changed, so a first save sends one
                // broadcast per group.
                if (ConsentUtils.isEmptyValue(oldGroup)) {
                    shouldBroadcast = true;
                } else {
                    oldGroupJson = new JSONObject(oldGroup);
                    if (!oldGroupJson.has(key) || oldGroupJson.getInt(key) != status) {
                        shouldBroadcast = true;
                    }
                }

                if (shouldBroadcast) {
                    if (!update) {
                        if (!TextUtils.isEmpty(parentId) && parentId.equalsIgnoreCase(key)) {
                            ConsentPreferences preferences = new ConsentPreferences(context);
                            // Status 1 stores consent as given; any other status stores it as not
                            // given.
                            preferences.setConsent(status == 1, false);
                        }
                    }
                    String msg =  "Sending " + key + " groupId broadcast, value = " + status;
                    Intent intent = new Intent(key);
                    intent.putExtra("eventStatus", status);
                    // setPackage limits delivery to receivers inside this app.
                    intent.setPackage(context.getApplicationContext().getPackageName());
                    context.sendBroadcast(intent);
                }
            }
        } catch (JSONException e) {
            Log.e("CustomGroupDetails", "Error on JSON object creation e = " + e);
        }
    }
}
