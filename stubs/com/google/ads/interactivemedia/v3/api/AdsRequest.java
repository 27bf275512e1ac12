// Stand-in for the IMA SDK (ad service, not rebuilt): AdsRequest.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

import java.util.HashMap;
import java.util.Map;

public class AdsRequest {
    String adTagUrl;
    ContentProgressProvider contentProgressProvider;
    final Map<String, String> extraParameters = new HashMap<String, String>();
    /**
     * Only the ad tag URL is read here; the IMA SDK also uses these flags and the timeout.
     */
    private boolean adWillAutoPlay;
    private boolean adWillPlayMuted;
    private float vastLoadTimeout;

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public void setContentProgressProvider(ContentProgressProvider provider) {
        this.contentProgressProvider = provider;
    }

    public void setAdWillAutoPlay(boolean adWillAutoPlay) {
        this.adWillAutoPlay = adWillAutoPlay;
    }

    public void setAdWillPlayMuted(boolean adWillPlayMuted) {
        this.adWillPlayMuted = adWillPlayMuted;
    }

    public void setVastLoadTimeout(float timeoutMs) {
        this.vastLoadTimeout = timeoutMs;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }
}
