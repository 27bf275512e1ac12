/*
 * Declares the error overlay's binding. It holds the message text view and the current view model,
 * and leaves setting the view model to a subclass that also marks the binding for rebinding. Its
 * static inflate methods build the binding from the error overlay layout.
 */
package com.elrito.android.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.videoplayer.LayoutIds;
import com.elrito.android.videoplayer.controls.ErrorOverlay;

/**
 * Base binding for the error overlay layout: one text view showing the ErrorViewModel's message.
 */
public abstract class ErrorOverlayBinding extends ViewDataBinding {

    public final AppCompatTextView errorMessage;

    /**
     * Written by the subclass's setViewModel and returned by getViewModel; null until one is set.
     */
    protected ErrorOverlay.ErrorViewModel viewModel;

    protected ErrorOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatTextView errorMessage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorMessage = errorMessage;
    }

    public abstract void setViewModel(@Nullable ErrorOverlay.ErrorViewModel viewModel);

    @Nullable
    public ErrorOverlay.ErrorViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static ErrorOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ErrorOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Hands the layout id and component to the data binding library, which inflates the view
        // and creates the binding for it.
        return ViewDataBinding.<ErrorOverlayBinding>inflateInternal(inflater, LayoutIds.video_player_error_overlay, root, attachToRoot, component);
    }
}
