/*
 * Declares the play/pause button binding: the image button and the PlayPauseViewModel it shows.
 * Setting the view model is left to a subclass, and the static inflate methods build the binding.
 */
package com.elrito.android.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.videoplayer.LayoutIds;
import com.elrito.android.videoplayer.controls.PlayPauseViewModel;

/**
 * Base binding for the play/pause layout: one image button bound to a PlayPauseViewModel.
 */
public abstract class PlayPauseButtonBinding extends ViewDataBinding {

    /**
     * The only view exposed; the subclass sets its image and its click listener.
     */
    public final AppCompatImageButton playPauseButton;

    /**
     * Written by the subclass's setViewModel and returned by getViewModel; null until one is set.
     */
    protected PlayPauseViewModel viewModel;

    protected PlayPauseButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatImageButton playPauseButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playPauseButton = playPauseButton;
    }

    public abstract void setViewModel(@Nullable PlayPauseViewModel viewModel);

    @Nullable
    public PlayPauseViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static PlayPauseButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PlayPauseButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the video_player_basic_media_controls layout for this binding through the data
        // binding library, using the given component.
        return ViewDataBinding.<PlayPauseButtonBinding>inflateInternal(inflater, LayoutIds.video_player_basic_media_controls, root, attachToRoot, component);
    }
}
