/*
 * Plays an item that was downloaded earlier, with no ads. loadContent reloads the offline index
 * from the download folder and looks up the content id. It then points the video data at the
 * stored URL with offline playback on and hands it to loadPlayer, which starts the player. The
 * remaining control methods only track a paused flag or report that no ad is playing.
 */
package com.galsavio.android.uvp.player.resource_provider;

import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.OfflineException;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.offline.PersistedOfflineKeyStore;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;

/**
 * Plays a downloaded item from the offline store.
 */
public final class OfflineProvider implements ResourceProviderInterface {
    private String playerId;
    private boolean paused;

    @Override
    public void loadContent(String playerId, ResourceConfiguration configuration) throws Exception {
        this.playerId = playerId;
        VideoData videoData = configuration.getVideoData();
        // With no video data nothing is loaded and no error is raised.
        if (videoData != null) {
            // The downloaded item's URL comes from the offline store; its data from the download cache.
            String indexPath = Util.concatenate(Downloader.getInstance().getIndexPath(playerId), "OfflineKeys.uvp");
            // The index is read from disk on each load, so items saved since the last load are
            // found.
            PersistedOfflineKeyStore.getInstance().loadDataStore(playerId, indexPath);
            PersistedOfflineKeyStore.Value entry = PersistedOfflineKeyStore.getInstance().get(videoData.getContentId());
            // An id with no stored URL ends the load with an OfflineException that names the id.
            if (entry == null) {
                throw new OfflineException(Util.concatenate("Not Downloaded: ", videoData.getContentId()), null);
            }
            videoData.setContext(configuration.getContext());
            videoData.setContentUri(Util.getInternalMethodKeyTag(), entry.getValue());
            // The content type is derived from the stored URL.
            videoData.setContentType(Util.getInternalMethodKeyTag(), Util.getContentType(entry.getValue()));
            videoData.setOfflinePlayback(Util.getInternalMethodKeyTag(), true);
            Util.setVideoData(playerId, videoData);
            loadPlayer(playerId, videoData);
        }
    }

    @Override
    public void loadPlayer(String playerId, VideoData videoData) {
        // A start failure is reported as a warning to the playlist manager instead of thrown, so
        // loadContent returns normally.
        try {
            VideoPlayer.startPlayer(playerId, videoData);
        } catch (Exception e) {
            PlayListManager.getInstance().setWarning(playerId, "Playback Error", e.getMessage(), e);
        }
    }

    @Override public void start() { }
    @Override public void stop() { }
    /**
     * pause and resume only flip the flag that isPaused reports; they do not reach the player.
     */
    @Override public void pause() { paused = true; }
    @Override public void resume() { paused = false; }
    @Override public boolean skip() { return false; }
    @Override public void adjustBitrate() { }
    @Override public boolean isInAd() { return false; }
    @Override public boolean isInAdSnap() { return false; }
    @Override public boolean isInAdPod() { return false; }
    @Override public boolean isPaused() { return paused; }
    @Override public void setInAd(boolean flag) { }
    @Override public String getId() { return null; }
    @Override public long getAdCountDownTimer() { return 0; }
    @Override public long getContentCountDownTimer() { return 0; }
    @Override public void disablePostroll() { }
}
