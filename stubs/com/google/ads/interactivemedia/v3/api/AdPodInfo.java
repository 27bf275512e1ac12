// Stand-in for the IMA SDK (ad service, not rebuilt): AdPodInfo.
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {
    int getPodIndex();

    int getAdPosition();

    double getMaxDuration();

    int getTotalAds();

    boolean isBumper();
}
