/*
 * Gives typed access to the views of R.layout.activity_about, whose only named view is
 * privacySettings, a Button fixed at construction. Every static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or bind with that layout id. The shorter forms supply
 * DataBindingUtil's default component, and the deprecated forms take the component explicitly.
 * ActivityAboutBindingImpl finds the views and passes them in.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;

public abstract class ActivityAboutBinding extends ViewDataBinding {
    @NonNull
    public final Button privacySettings;

    /**
     * _localFieldCount is how many observable fields the binding tracks; the impl passes 0 because
     * nothing here is observed.
     */
    protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button privacySettings) {
        super(_bindingComponent, _root, _localFieldCount);
        this.privacySettings = privacySettings;
    }

    @Deprecated
    public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                 Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_about, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    public static ActivityAboutBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // With no parent, the inflated view is never attached and gets no layout params from a
        // parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_about, null, false, bindingComponent);
    }
    public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityAboutBinding bind(View view, Object bindingComponent) {
        // The cast assumes view is the root of a layout inflated from R.layout.activity_about.
        return (ActivityAboutBinding)bind(bindingComponent, view, R.layout.activity_about);
    }

    public static ActivityAboutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
