/*
 * Abstract binding for the tap-to-play layout that holds the nested play/pause button binding and
 * the tap-to-play view model used by a concrete subclass. The three-argument inflate passes the
 * default component to the four-argument form, which inflates that layout id and casts the result.
 */
package com.elrito.android.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.videoplayer.LayoutIds;
import com.elrito.android.videoplayer.controls.TapToPlayOverlay;

public abstract class PlayerOverlayBinding extends ViewDataBinding {

    public final PlayPauseButtonBinding playPauseButton;
    protected TapToPlayOverlay.TapToPlayViewModel viewModel;

    protected PlayerOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount
            , PlayPauseButtonBinding playPauseButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playPauseButton = playPauseButton;
        // This makes this binding the container of the play/pause binding, and it has to follow
        // the field assignment it reads.
        setContainedBinding(this.playPauseButton);
    }

    public static PlayerOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlayerOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object dataBindingResource) {
        return (PlayerOverlayBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.video_player_tap_to_play, parent, attachToParent, dataBindingResource);
    }
}
