// Stand-in for the IMA SDK (ad service, not rebuilt): AdErrorEvent.
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {
    AdError getError();

    Object getUserRequestContext();

    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
