/* Stand-in for the push SDK's action arguments (see Action.java). */
package com.urbanairship.actions;

/**
 * Unlike the SDK's, it carries no metadata bundle.
 */
public final class ActionArguments {

    private final int situation;
    private final ActionValue value;

    public ActionArguments(int situation, ActionValue value) {
        this.situation = situation;
        this.value = value;
    }

    public int getSituation() {
        return situation;
    }

    public ActionValue getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ActionArguments(situation=" + situation + ", value=" + value + ")";
    }
}
