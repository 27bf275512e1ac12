// Stand-in for the IMA SDK (ad service, not rebuilt): ImaSdkSettings.
package com.google.ads.interactivemedia.v3.api;

/**
 * Only maxRedirects has a getter here, while the SDK's settings also return the other values set
 * below.
 */
public class ImaSdkSettings {
    private int maxRedirects = 4;
    private boolean debugMode;
    private String playerType;
    private String playerVersion;
    private boolean autoPlayAdBreaks = true;
    private String language;
    private boolean restrictToCustomPlayer;

    public int getMaxRedirects() {
        return maxRedirects;
    }

    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public void setAutoPlayAdBreaks(boolean autoPlayAdBreaks) {
        this.autoPlayAdBreaks = autoPlayAdBreaks;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRestrictToCustomPlayer(boolean restrictToCustomPlayer) {
        this.restrictToCustomPlayer = restrictToCustomPlayer;
    }
}
