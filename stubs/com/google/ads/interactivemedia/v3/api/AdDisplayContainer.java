// Stand-in for the IMA SDK (ad service, not rebuilt): AdDisplayContainer.
package com.google.ads.interactivemedia.v3.api;

import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Values are only stored here; the IMA SDK renders ad UI and companions into them.
 */
public class AdDisplayContainer {
    VideoAdPlayer player;
    private ViewGroup adContainer;
    private final List<View> overlays = new ArrayList<View>();
    private Collection<CompanionAdSlot> companionSlots;

    public void setPlayer(VideoAdPlayer player) {
        this.player = player;
    }

    public void setAdContainer(ViewGroup container) {
        this.adContainer = container;
    }

    public void setCompanionSlots(Collection<CompanionAdSlot> slots) {
        this.companionSlots = slots;
    }

    public void registerVideoControlsOverlay(View overlay) {
        overlays.add(overlay);
    }

    public void unregisterAllVideoControlsOverlays() {
        overlays.clear();
    }
}
