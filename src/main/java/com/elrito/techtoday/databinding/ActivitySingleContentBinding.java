/*
 * Gives typed access to R.layout.activity_single_content plus one variable, a
 * SingleContentActivity.ViewModel kept in mViewModel. closeButton and fragmentContainer are fixed
 * at construction. The view model can be replaced at any time through the abstract setViewModel,
 * which the impl implements by storing the model and scheduling a rebind that points the close
 * button's click at it. getViewModel returns the last value set, or null before any set.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.SingleContentActivity;

public abstract class ActivitySingleContentBinding extends ViewDataBinding {
    /**
     * Only the impl's setViewModel writes this field; null means the close button gets no click
     * listener on the next pass.
     */
    @Bindable
    protected SingleContentActivity.ViewModel mViewModel;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final FrameLayout fragmentContainer;

    /**
     * The impl passes bindings[1] as closeButton and bindings[2] as fragmentContainer, so this
     * order must match its slots.
     */
    protected ActivitySingleContentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button closeButton, FrameLayout fragmentContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.fragmentContainer = fragmentContainer;
    }

    public abstract void setViewModel(@Nullable SingleContentActivity.ViewModel viewModel);

    @Nullable
    public SingleContentActivity.ViewModel getViewModel() {
        return mViewModel;
    }

    @Deprecated
    public static ActivitySingleContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                 Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_single_content, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    public static ActivitySingleContentBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // With no parent, the inflated view is never attached to anything.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_single_content, null, false, bindingComponent);
    }
    public static ActivitySingleContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySingleContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivitySingleContentBinding bind(View view, Object bindingComponent) {
        // The cast assumes view is the root of a layout inflated from
        // R.layout.activity_single_content.
        return (ActivitySingleContentBinding)bind(bindingComponent, view, R.layout.activity_single_content);
    }

    public static ActivitySingleContentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
