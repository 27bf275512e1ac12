// Stand-in for the IMA SDK (ad service, not rebuilt): CompanionAd.
package com.google.ads.interactivemedia.v3.api;

public interface CompanionAd {
    String getResourceValue();

    String getApiFramework();

    int getWidth();

    int getHeight();
}
