/*
 * Abstract binding for the ad overlay layout that holds the ad label view, the nested player
 * controls binding and the ad view model, which a concrete subclass reads when it binds. Both
 * inflate overloads end in inflateInternal with the ad overlay layout id, and the three-argument
 * form supplies the default component.
 */
package com.elrito.android.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.videoplayer.LayoutIds;
import com.elrito.android.videoplayer.controls.PlaybackAdOverlay;

public abstract class PlaybackAdOverlayBinding extends ViewDataBinding {

    public final AppCompatTextView adLabel;

    public final PlayerControlsBinding playerControls;

    protected PlaybackAdOverlay.PlaybackAdViewModel viewModel;

    protected PlaybackAdOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       AppCompatTextView adLabel,
                                       PlayerControlsBinding playerControls) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adLabel = adLabel;
        this.playerControls = playerControls;
        // This runs after the field is assigned because it reads this.playerControls, and it makes
        // this binding the container of the included controls binding.
        setContainedBinding(this.playerControls);
    }

    public static PlaybackAdOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlaybackAdOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object dataBindingResource) {
        // The cast holds only when the binding created for this layout extends
        // PlaybackAdOverlayBinding; any other type throws ClassCastException.
        return (PlaybackAdOverlayBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.video_player_playback_ad_overlay, parent, attachToParent, dataBindingResource);
    }
}
