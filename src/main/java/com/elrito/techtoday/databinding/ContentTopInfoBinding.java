/*
 * Declares the typed binding for the content_top_info layout, holding a
 * ContentTopInfoViewHolder.ViewModel. Its static factories either inflate that layout or attach to
 * an existing view. The plain overloads supply the default DataBindingComponent and pass on to the
 * deprecated ones. Those call the base class's inflateInternal or bind with the layout's resource
 * id and cast to this type. Storing, observing and applying the model is left to the concrete
 * subclass through setViewModel.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.slides.content.chunks.ContentTopInfoViewHolder;

public abstract class ContentTopInfoBinding extends ViewDataBinding {
    /**
     * The model last given to setViewModel; getViewModel returns it.
     */
    protected ContentTopInfoViewHolder.ViewModel mViewModel;

    protected ContentTopInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * The subclass stores and observes the model, then schedules a rebind.
     */
    public abstract void setViewModel(@Nullable ContentTopInfoViewHolder.ViewModel ViewModel);
    @Nullable
    public ContentTopInfoViewHolder.ViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static ContentTopInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot go to layout inflation as given.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ContentTopInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ContentTopInfoBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated instead of creating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ContentTopInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ContentTopInfoBinding)inflateInternal(inflater, com.elrito.techtoday.R.layout.content_top_info, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static ContentTopInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ContentTopInfoBinding)inflateInternal(inflater, com.elrito.techtoday.R.layout.content_top_info, null, false, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static ContentTopInfoBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The content_top_info id decides which binding class wraps the view.
        return (ContentTopInfoBinding)bind(bindingComponent, view, com.elrito.techtoday.R.layout.content_top_info);
    }
}
