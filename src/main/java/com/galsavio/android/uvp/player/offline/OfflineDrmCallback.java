package com.galsavio.android.uvp.player.offline;

/**
 * The DRM callback of offline playback: keys come from the offline key store, and from the
 * licence server only when online keys are allowed.
 */
public final class OfflineDrmCallback {
    private final String playerId;
    private final boolean onlineDrmKeys;

    private OfflineDrmCallback(String playerId, boolean onlineDrmKeys) {
        this.playerId = playerId;
        this.onlineDrmKeys = onlineDrmKeys;
    }

    public static OfflineDrmCallback getInstance(String playerId, boolean onlineDrmKeys) {
        return new OfflineDrmCallback(playerId, onlineDrmKeys);
    }
}
