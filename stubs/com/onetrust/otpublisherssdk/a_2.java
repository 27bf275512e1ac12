/* Stand-in for the consent SDK's colour resources, under the one-letter name the app uses. */
package com.onetrust.otpublisherssdk;

/**
 * Stand-in for the consent SDK's colour resources, under the name the app reads them by.
 */
public final class a_2 {
    public static final int otColorWhite = com.elrito.techtoday.R.color.consent_white;

    private a_2() {
    }
}
