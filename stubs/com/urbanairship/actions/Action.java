/* Stand-in for the push SDK's action (the SDK is not served): PushManager runs the action
 * registered under each name in a message's actions, with situation 1 when the message arrives
 * and 2 when it is opened.
 */
package com.urbanairship.actions;

public abstract class Action {

    public static final int SITUATION_PUSH_RECEIVED = 1;
    public static final int SITUATION_PUSH_OPENED = 2;

    public boolean acceptsArguments(ActionArguments arguments) {
        return true;
    }

    public abstract ActionResult perform(ActionArguments arguments);

    public void onStart(ActionArguments arguments) {
    }

    public void onFinish(ActionArguments arguments, ActionResult result) {
    }
}
