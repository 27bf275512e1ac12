// Stand-in for the IMA SDK (ad service, not rebuilt): AdEvent.
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public interface AdEvent {
    AdEventType getType();

    Ad getAd();

    Map<String, String> getAdData();

    enum AdEventType {
        /**
         * The IMA SDK adds COMPLETED, PAUSED and others.
         */
        AD_BREAK_READY, AD_PROGRESS, ALL_ADS_COMPLETED, CLICKED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED,
        FIRST_QUARTILE, LOADED, MIDPOINT, SKIPPABLE_STATE_CHANGED, SKIPPED, STARTED, THIRD_QUARTILE
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
