/* Stand-in for the push SDK's message (the SDK is not served): the extras a push carries, as
 * strings. A run or test makes one by handing extras to PushManager.deliver, e.g. alert, title,
 * big_picture (an image URL) and actions ({"deep_link_action": "https://..."}).
 */
package com.urbanairship.push;

import com.urbanairship.actions.ActionValue;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PushMessage {

    public static final String EXTRA_ALERT = "alert";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CHANNEL = "channel";
    public static final String EXTRA_TAG = "tag";
    public static final String EXTRA_ACTIONS = "actions";

    private final Map<String, String> extras;

    public PushMessage(Map<String, String> extras) {
        this.extras = new LinkedHashMap<>(extras);
    }

    /** The alert text. */
    public String c() {
        return extras.get(EXTRA_ALERT);
    }

    /** The notification channel, or the given default. */
    public String c(String defaultChannel) {
        String channel = extras.get(EXTRA_CHANNEL);
        return channel != null ? channel : defaultChannel;
    }

    /** The notification tag. */
    public String i() {
        return extras.get(EXTRA_TAG);
    }

    /** All extras as a JSON object. */
    public String o() {
        return new JSONObject(extras).toString();
    }

    /** The title. */
    public String q() {
        return extras.get(EXTRA_TITLE);
    }

    /** Action name to value, from the actions extra; empty when it is missing or not a JSON object. */
    public Map<String, ActionValue> getActions() {
        Map<String, ActionValue> actions = new LinkedHashMap<>();
        String json = extras.get(EXTRA_ACTIONS);
        if (json == null) {
            return actions;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> names = object.keys(); names.hasNext(); ) {
                String name = names.next();
                actions.put(name, new ActionValue(object.isNull(name) ? null : object.get(name)));
            }
        } catch (JSONException e) {
            actions.clear();
        }
        return actions;
    }

    @Override
    public String toString() {
        return "PushMessage" + extras;
    }
}
