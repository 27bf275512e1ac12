// Stand-in for the IMA SDK (ad service, not rebuilt): AdsRenderingSettings.
package com.google.ads.interactivemedia.v3.api;

/**
 * Values are only stored here; the IMA SDK applies them to playback.
 */
public class AdsRenderingSettings {
    private int bitrateKbps = -1;
    private boolean enablePreloading;
    private boolean renderCompanions;
    private boolean disableUi;

    public int getBitrateKbps() {
        return bitrateKbps;
    }

    public void setBitrateKbps(int bitrateKbps) {
        this.bitrateKbps = bitrateKbps;
    }

    public void setEnablePreloading(boolean enablePreloading) {
        this.enablePreloading = enablePreloading;
    }

    public void setRenderCompanions(boolean renderCompanions) {
        this.renderCompanions = renderCompanions;
    }

    public void setDisableUi(boolean disableUi) {
        this.disableUi = disableUi;
    }
}
