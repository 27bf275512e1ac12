// Stand-in for the IMA SDK (ad service, not rebuilt): StreamDisplayContainer.
package com.google.ads.interactivemedia.v3.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StreamDisplayContainer {
    private final List<View> overlays = new ArrayList<View>();

    public void registerVideoControlsOverlay(View overlay) {
        overlays.add(overlay);
    }
}
