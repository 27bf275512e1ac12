/*
 * Declares the media controls binding and holds the MediaControlsViewModel that a subclass sets.
 * It exposes the included play/pause binding, the controls and playback-time layouts, the action
 * button, the two time texts and the seek bar. The static inflate methods build it from the media
 * controls layout.
 */
package com.elrito.android.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.videoplayer.LayoutIds;
import com.elrito.android.videoplayer.controls.MediaControlsViewModel;

/**
 * Base binding for the media controls layout: the play/pause include, the bottom bar with the time
 * texts, seek bar and action button, and the MediaControlsViewModel that the subclass binds.
 */
public abstract class PlayerControlsBinding extends ViewDataBinding {

    /**
     * Binding of the included play/pause layout rather than a view; the constructor registers it
     * as a child.
     */
    public final PlayPauseButtonBinding playPause;
    public final ConstraintLayout controlsLayout;
    public final AppCompatImageButton actionButton;
    public final AppCompatTextView duration;
    public final AppCompatTextView currentTime;
    public final ConstraintLayout playbackTime;
    public final AppCompatSeekBar seekBar;

    /**
     * Written by the subclass's setViewModel and returned by getViewModel; null until one is set.
     */
    protected MediaControlsViewModel viewModel;

    protected PlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , PlayPauseButtonBinding playPause
            , ConstraintLayout controlsLayout
            , AppCompatImageButton actionButton
            , AppCompatTextView duration
            , AppCompatTextView currentTime
            , ConstraintLayout playbackTime
            , AppCompatSeekBar seekBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playPause = playPause;
        // Makes this binding the parent of the included binding, so the include's pending bindings
        // run when this one executes. It must follow the field assignment because it reads the
        // field.
        setContainedBinding(this.playPause);
        this.controlsLayout = controlsLayout;
        this.actionButton = actionButton;
        this.duration = duration;
        this.currentTime = currentTime;
        this.playbackTime = playbackTime;
        this.seekBar = seekBar;
    }

    public abstract void setViewModel(@Nullable MediaControlsViewModel viewModel);

    @Nullable
    public MediaControlsViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates video_player_media_controls through the data binding library with the given
        // component.
        return ViewDataBinding.<PlayerControlsBinding>inflateInternal(inflater, LayoutIds.video_player_media_controls, root, attachToRoot, component);
    }
}
