// Stand-in for the IMA SDK (ad service, not rebuilt): AdsManager.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public interface AdsManager {
    void addAdEventListener(AdEvent.AdEventListener listener);

    void removeAdEventListener(AdEvent.AdEventListener listener);

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void removeAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void init();

    void init(AdsRenderingSettings settings);

    void start();

    void pause();

    void skip();

    void discardAdBreak();

    void destroy();

    List<Float> getAdCuePoints();
}
