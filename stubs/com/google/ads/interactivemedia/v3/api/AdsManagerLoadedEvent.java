// Stand-in for the IMA SDK (ad service, not rebuilt): AdsManagerLoadedEvent.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();
}
