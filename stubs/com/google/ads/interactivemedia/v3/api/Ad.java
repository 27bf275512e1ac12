// Stand-in for the IMA SDK (ad service, not rebuilt): Ad.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public interface Ad {
    String getAdId();

    String getCreativeId();

    String getCreativeAdId();

    String getTitle();

    String getDescription();

    String getAdSystem();

    String getAdvertiserName();

    String getContentType();

    String getDealId();

    String getSurveyUrl();

    String getTraffickingParameters();

    String getUniversalAdIdRegistry();

    String getUniversalAdIdValue();

    String[] getAdWrapperIds();

    String[] getAdWrapperSystems();

    String[] getAdWrapperCreativeIds();

    boolean isSkippable();

    boolean isLinear();

    int getWidth();

    int getHeight();

    int getVastMediaWidth();

    int getVastMediaHeight();

    int getVastMediaBitrate();

    double getDuration();

    AdPodInfo getAdPodInfo();

    List<CompanionAd> getCompanionAds();
}
