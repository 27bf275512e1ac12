/* Stand-in for the push SDK's notification id source (the SDK is not served). */
package com.urbanairship.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class p_2 {

    private static final AtomicInteger next = new AtomicInteger(1);

    /** A new notification id. */
    public static int b() {
        return next.getAndIncrement();
    }
}
