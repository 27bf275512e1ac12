// Stand-in for the IMA SDK (ad service, not rebuilt): VideoAdPlayer (the 3.18-era interface the code implements).
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
    void loadAd(String mediaUrl);

    void playAd();

    void stopAd();

    void pauseAd();

    void resumeAd();

    int getVolume();

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    VideoProgressUpdate getAdProgress();

    interface VideoAdPlayerCallback {
        void onPlay();

        void onEnded();
    }
}
