// Stand-in for the IMA SDK (ad service, not rebuilt): ContentProgressProvider.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
