/*
 * Declares the full-screen playback binding: four views that are found by id in the full-screen
 * playback layout and exposed as final fields, with no bound variables. A subclass passes the
 * views to the constructor, and the static inflate methods build the binding from that layout.
 */
package com.elrito.android.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.videoplayer.LayoutIds;

/**
 * Base binding for the full-screen playback layout: surface, shutter, loading indicator and overlay
 * container, found by their ids.
 */
public abstract class FullscreenPlaybackBinding extends ViewDataBinding {

    @NonNull
    public final com.elrito.android.ui.view.LoadingIndicator loadingIndicator;
    @NonNull
    public final android.view.View shutter;
    @NonNull
    public final android.widget.FrameLayout videoOverlay;
    /**
     * Typed as the player library's own SurfaceView class rather than the platform one.
     */
    @NonNull
    public final com.galsavio.android.uvp.player.ui.SurfaceView videoSurface;

    protected FullscreenPlaybackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.elrito.android.ui.view.LoadingIndicator loadingIndicator
        , android.view.View shutter
        , android.widget.FrameLayout videoOverlay
        , com.galsavio.android.uvp.player.ui.SurfaceView videoSurface
    ) {
        // The local field count is passed on as given; the subclass passes zero because it
        // observes nothing.
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingIndicator = loadingIndicator;
        this.shutter = shutter;
        this.videoOverlay = videoOverlay;
        this.videoSurface = videoSurface;
    }

    @NonNull
    public static FullscreenPlaybackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FullscreenPlaybackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The data binding library inflates the full-screen playback layout and creates the
        // binding with the given component.
        return ViewDataBinding.<FullscreenPlaybackBinding>inflateInternal(inflater, LayoutIds.video_player_fullscreen_playback, root, attachToRoot, component);
    }
}
