/*
 * Declares the binding for the video activity layout and creates it by inflation. The
 * three-argument inflate passes DataBindingUtil's default component to the four-argument one,
 * which inflates LayoutIds.activity_video through ViewDataBinding and returns the binding made for
 * that layout, typed as this class.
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
 * Base binding for the video activity layout: the player view, found by its id.
 */
public abstract class VideoPlayerBinding extends ViewDataBinding {

    @NonNull
    public final com.elrito.android.videoplayer.VideoPlayerView videoPlayerView;

    protected VideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.elrito.android.videoplayer.VideoPlayerView videoPlayerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Set once from the view that mapBindings found under the player view's id, so callers
        // reach the player without a findViewById lookup.
        this.videoPlayerView = videoPlayerView;
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<VideoPlayerBinding>inflateInternal(inflater, LayoutIds.activity_video, root, attachToRoot, component);
    }
}
