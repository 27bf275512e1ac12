/*
 * Abstract binding type for the tap-to-unmute layout, with static inflate helpers that build a
 * concrete binding from the video_player_tap_to_unmute resource.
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

public abstract class TapToUnmuteBinding extends ViewDataBinding {

    /**
     * Hands the root view and the local field count to ViewDataBinding.
     */
    protected TapToUnmuteBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView unmuteImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static TapToUnmuteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent, which lets callers omit one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static TapToUnmuteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout, creates the binding for it and attaches the result to root when
        // attachToRoot is true.
        return ViewDataBinding.<TapToUnmuteBinding>inflateInternal(inflater, LayoutIds.video_player_tap_to_unmute, root, attachToRoot, component);
    }


}
