/*
 * Base type for the top-of-content layout binding: it keeps a ContentTopViewModel and exposes the
 * layout's FrameLayout as topImageOverlay, which the constructor fills once. The static inflate
 * and bind factories all reach ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.content_top and cast the result to this type. Those without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.ContentTopViewModel;

public abstract class ContentTopBinding extends ViewDataBinding {

    /**
     * Set through the abstract setViewModel and read by getViewModel; it is null until a model is
     * set.
     */
    protected ContentTopViewModel mViewModel;

    /**
     * Public and final, so callers can reach the overlay view directly without a lookup; it is
     * annotated non-null.
     */
    @NonNull
    public final FrameLayout topImageOverlay;

    protected ContentTopBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout topImageOverlay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topImageOverlay = topImageOverlay;
    }

    @Deprecated
    @NonNull
    public static ContentTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ContentTopBinding) ViewDataBinding.inflateInternal(inflater, R.layout.content_top, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ContentTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {

        // Inflates the view detached, with no parent and attachToRoot false.
        return (ContentTopBinding) ViewDataBinding.inflateInternal(inflater, R.layout.content_top, null, false, component);
    }

    @NonNull
    public static ContentTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ContentTopBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContentTopBinding inflate(@NonNull LayoutInflater inflater) {
        return ContentTopBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ContentTopBinding bind(@NonNull View view, @Nullable Object component) {
        return (ContentTopBinding) ViewDataBinding.bind(component, view, R.layout.content_top);
    }

    public static ContentTopBinding bind(@NonNull View view) {
        // Uses the default component; the view must have been inflated from content_top for the
        // cast to hold.
        return ContentTopBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }


    public abstract void setViewModel(@Nullable ContentTopViewModel viewModel);

    @Nullable
    public ContentTopViewModel getViewModel() {
        return mViewModel;
    }
}
