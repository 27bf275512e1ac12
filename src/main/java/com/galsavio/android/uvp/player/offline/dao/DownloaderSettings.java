package com.galsavio.android.uvp.player.offline.dao;

/**
 * Settings of the offline downloader: bitrate, space kept free, download folder, the connection
 * allowed (0 any) and the lowest battery level (-1 any).
 */
public final class DownloaderSettings {
    private int bitrate = -1;
    private long headroom;
    private String downloadPath;
    private int connectionType;
    private int minimumBatteryState = -1;

    public int getBitrate() {
        return bitrate;
    }

    public long getHeadroom() {
        return headroom;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public int getMinimumBatteryState() {
        return minimumBatteryState;
    }
}
