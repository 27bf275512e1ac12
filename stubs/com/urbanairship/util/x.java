/* Stand-in for the push SDK's text helper (the SDK is not served). */
package com.urbanairship.util;

public final class x {

    /** True for null or empty text. */
    public static boolean c(String text) {
        return text == null || text.isEmpty();
    }
}
