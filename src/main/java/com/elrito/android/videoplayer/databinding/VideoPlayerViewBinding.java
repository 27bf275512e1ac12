/*
 * Abstract binding type for the video player layout. It exposes seven views as final public
 * fields: ad container, thumbnail, loading indicator, shutter, overlay frame, subtitle view and
 * render surface. It also holds the current VideoMetadataBinding model. The static inflate methods
 * create the concrete binding from video_player_view. The subclass supplies setViewModel, which
 * stores the model in the protected field that getViewModel returns.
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
import com.elrito.android.videoplayer.VideoPlayerView;

public abstract class VideoPlayerViewBinding extends ViewDataBinding {

    protected VideoPlayerViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout adContainer
        , androidx.appcompat.widget.AppCompatImageView thumbnail
        , com.elrito.android.ui.view.LoadingIndicator loadingIndicator
        , android.view.View shutter
        , android.widget.FrameLayout videoOverlay
        , com.galsavio.android.uvp.player.ui.SubtitleView videoSubtitles
        , com.galsavio.android.uvp.player.ui.SurfaceView videoSurface
    ) {
        // The subclass passes in each view after mapping the layout, so every field is assigned
        // once here and stays fixed for the binding's life.
        super(_bindingComponent, _root, _localFieldCount);
        this.adContainer = adContainer;
        this.thumbnail = thumbnail;
        this.loadingIndicator = loadingIndicator;
        this.shutter = shutter;
        this.videoOverlay = videoOverlay;
        this.videoSubtitles = videoSubtitles;
        this.videoSurface = videoSurface;
    }
    @NonNull
    public static VideoPlayerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static VideoPlayerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The concrete type returned is chosen for the layout id; callers see only this abstract
        // type.
        return ViewDataBinding.<VideoPlayerViewBinding>inflateInternal(inflater, LayoutIds.video_player_view, root, attachToRoot, component);
    }

    /**
     * Implementations must store the model in viewModel and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable VideoPlayerView.VideoMetadataBinding viewModel);


    public final android.widget.FrameLayout adContainer;
    public final androidx.appcompat.widget.AppCompatImageView thumbnail;
    public final com.elrito.android.ui.view.LoadingIndicator loadingIndicator;
    public final android.view.View shutter;
    public final android.widget.FrameLayout videoOverlay;
    public final com.galsavio.android.uvp.player.ui.SubtitleView videoSubtitles;
    public final com.galsavio.android.uvp.player.ui.SurfaceView videoSurface;
    /**
     * Written by the subclass setter and read during its binding pass; it is null until a model is
     * set.
     */
    protected VideoPlayerView.VideoMetadataBinding viewModel;


    @Nullable
    public VideoPlayerView.VideoMetadataBinding getViewModel() {
        // Returns the last model passed to setViewModel, which may be null.
        return viewModel;
    }

}
