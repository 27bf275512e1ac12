/*
 * Abstract binding for the content overlay layout that holds the nested player controls binding,
 * the title view and the content view model, which a concrete subclass reads when it binds. Both
 * inflate overloads end in inflateInternal with the content overlay layout id, and the
 * three-argument form supplies the default component.
 */
package com.elrito.android.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.videoplayer.LayoutIds;
import com.elrito.android.videoplayer.controls.PlaybackContentOverlay;

public abstract class PlaybackContentOverlayBinding extends ViewDataBinding {

    public final PlayerControlsBinding playerControls;
    public final AppCompatTextView title;

    protected PlaybackContentOverlay.PlaybackContentViewModel viewModel;

    protected PlaybackContentOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount
            , PlayerControlsBinding playerControls
            , AppCompatTextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playerControls = playerControls;
        // This reads the field assigned just above, so the container link is made only once the
        // controls binding is stored.
        setContainedBinding(this.playerControls);
        this.title = title;
    }

    public static PlaybackContentOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlaybackContentOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object dataBindingResource) {
        // The cast holds only when the binding created for this layout extends
        // PlaybackContentOverlayBinding; any other type throws ClassCastException.
        return (PlaybackContentOverlayBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.video_player_playback_content_overlay, parent, attachToParent, dataBindingResource);
    }
}
