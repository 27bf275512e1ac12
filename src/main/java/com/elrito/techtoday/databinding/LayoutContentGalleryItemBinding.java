/*
 * Declares the binding type for the gallery item layout; it exposes the loading indicator view and
 * holds the current view model, while subclasses supply setViewModel. The static inflate and bind
 * factories all go through ViewDataBinding with the layout_content_gallery_item resource and cast
 * the result to this type. Overloads without a component argument use DataBindingUtil's default
 * component.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.GalleryItemViewHolder;

public abstract class LayoutContentGalleryItemBinding extends ViewDataBinding {
    public final View loadingIndicator;
    /**
     * Written by the subclass's setViewModel and read both by getViewModel and by the subclass's
     * binding pass.
     */
    protected GalleryItemViewHolder.ViewModel mViewModel;

    protected LayoutContentGalleryItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View loadingIndicator
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingIndicator = loadingIndicator;
    }
    public abstract void setViewModel(GalleryItemViewHolder.ViewModel viewModel);
    public GalleryItemViewHolder.ViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * As with LayoutInflater, attachToRoot true adds the inflated view to root; root may also
     * supply layout parameters.
     */
    public static LayoutContentGalleryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutContentGalleryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (LayoutContentGalleryItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_content_gallery_item, root, attachToRoot, bindingComponent);
    }
    public static LayoutContentGalleryItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutContentGalleryItemBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // With no parent and no attaching, the caller must add the returned root view to a
        // hierarchy itself.
        return (LayoutContentGalleryItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_content_gallery_item, null, false, bindingComponent);
    }
    public static LayoutContentGalleryItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutContentGalleryItemBinding bind(View view, Object bindingComponent) {
        return (LayoutContentGalleryItemBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.layout_content_gallery_item);
    }
}
