// Stand-in for the mobile-ads SDK's AdMob mediation adapter (SDK not served): only named as the key of a request's extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {}
}
