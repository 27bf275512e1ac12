/* Stand-in for the push SDK's action registry (see Action.java): entries for the URL and deep-link
 * actions, whose default opens the URL in a viewer when the message is opened.
 */
package com.urbanairship.actions;

import android.content.Intent;
import android.net.Uri;

import com.urbanairship.UAirship;

import java.util.HashMap;
import java.util.Map;

public final class ActionRegistry {

    private final Map<String, Entry> entries = new HashMap<>();

    /**
     * Only these two names are registered here, both sharing one action, whereas the SDK registers
     * separate URL and deep-link actions plus its other defaults.
     */
    public ActionRegistry() {
        Action viewUrl = new ViewUrlAction();
        entries.put("open_external_url_action", new Entry(viewUrl));
        entries.put("deep_link_action", new Entry(viewUrl));
    }

    public Entry getEntry(String name) {
        return entries.get(name);
    }

    public static final class Entry {
        private Action defaultAction;

        Entry(Action defaultAction) {
            this.defaultAction = defaultAction;
        }

        public Action getDefaultAction() {
            return defaultAction;
        }

        public void setDefaultAction(Action action) {
            defaultAction = action;
        }
    }

    private static final class ViewUrlAction extends Action {
        @Override
        public boolean acceptsArguments(ActionArguments arguments) {
            return arguments.getValue().getString() != null;
        }

        @Override
        public ActionResult perform(ActionArguments arguments) {
            if (arguments.getSituation() == SITUATION_PUSH_OPENED) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(arguments.getValue().getString()));
                UAirship.getApplicationContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return ActionResult.newEmptyResult();
        }
    }
}
