/*
 * Gives typed access to the three named views of R.layout.activity_main: the ViewPager pager, the
 * PageIndicatorView pageIndicator and the plain View pageIndicatorBackground, all fixed at
 * construction. The static inflate and bind methods resolve to inflateInternal or bind with that
 * layout id. The non-deprecated forms use DataBindingUtil's default component.
 * ActivityMainBindingImpl locates the views and hands them to the constructor.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.elrito.techtoday.lib.widget.viewpagerindicator.PageIndicatorView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;

public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final PageIndicatorView pageIndicator;

    @NonNull
    public final View pageIndicatorBackground;

    @NonNull
    public final ViewPager pager;

    /**
     * ActivityMainBindingImpl passes bindings[3], [2] and [1] here, so the parameter order must
     * keep matching the slot numbers in its id table, or the casts there fail.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, PageIndicatorView pageIndicator, View pageIndicatorBackground, ViewPager pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pageIndicator = pageIndicator;
        this.pageIndicatorBackground = pageIndicatorBackground;
        this.pager = pager;
    }

    @Deprecated
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                 Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    public static ActivityMainBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // With no parent, the view is never attached and takes no layout params from a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, null, false, bindingComponent);
    }
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityMainBinding bind(View view, Object bindingComponent) {
        // The cast assumes view is the root of a layout inflated from R.layout.activity_main.
        return (ActivityMainBinding)bind(bindingComponent, view, R.layout.activity_main);
    }

    public static ActivityMainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
