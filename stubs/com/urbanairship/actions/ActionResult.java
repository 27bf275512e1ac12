/* Stand-in for the push SDK's action result (see Action.java). */
package com.urbanairship.actions;

public final class ActionResult {

    private ActionResult() {
    }

    public static ActionResult newEmptyResult() {
        return new ActionResult();
    }

    @Override
    public String toString() {
        return "ActionResult(empty)";
    }
}
