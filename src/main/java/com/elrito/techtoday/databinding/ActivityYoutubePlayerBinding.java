/*
 * Binding type for R.layout.activity_youtube_player, which has no named views and no variables.
 * YoutubePlayerActivity uses only its root, as the ViewGroup it adds the player view to. Every
 * static inflate and bind method resolves to inflateInternal or bind with that layout id. The
 * non-deprecated forms use DataBindingUtil's default component.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;

public abstract class ActivityYoutubePlayerBinding extends ViewDataBinding {

    protected ActivityYoutubePlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
            ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Deprecated
    public static ActivityYoutubePlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                 Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_youtube_player, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    public static ActivityYoutubePlayerBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // With no parent, the view is never attached and gets no layout params from a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_youtube_player, null, false, bindingComponent);
    }
    public static ActivityYoutubePlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityYoutubePlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityYoutubePlayerBinding bind(View view, Object bindingComponent) {
        // The cast assumes view is the root of a layout inflated from
        // R.layout.activity_youtube_player.
        return (ActivityYoutubePlayerBinding)bind(bindingComponent, view, R.layout.activity_youtube_player);
    }

    public static ActivityYoutubePlayerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
