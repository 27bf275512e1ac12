/* Stand-in for the push SDK's action value (see Action.java): a value from the message's actions. */
package com.urbanairship.actions;

public final class ActionValue {

    private final Object value;

    public ActionValue(Object value) {
        this.value = value;
    }

    /** The value when it is a string, else null. */
    public String getString() {
        return value instanceof String ? (String) value : null;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
