/*
 * Declares the typed binding for the video overlay layout, holding a ContentTopViewModel. Static
 * factories either inflate content_top_image_overlay_video or attach to an existing view. The
 * plain overloads add the default DataBindingComponent and hand off to the deprecated overloads.
 * Those pass this layout's resource id to the base class's inflateInternal or bind and cast the
 * result to this type. setViewModel is left abstract for the subclass.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.slides.content.chunks.ContentTopViewModel;

public abstract class ContentTopImageOverlayVideoBinding extends ViewDataBinding {
    /**
     * Set by the subclass's setViewModel and returned by getViewModel.
     */
    protected ContentTopViewModel mViewModel;

    protected ContentTopImageOverlayVideoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * The subclass observes the new model and requests a rebind.
     */
    public abstract void setViewModel(@Nullable ContentTopViewModel ViewModel);
    @Nullable
    public ContentTopViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static ContentTopImageOverlayVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot are handed on to layout inflation unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ContentTopImageOverlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless and unattached inflation.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ContentTopImageOverlayVideoBinding bind(@NonNull View view) {
        // Binds a hierarchy that already exists rather than inflating one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ContentTopImageOverlayVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ContentTopImageOverlayVideoBinding)inflateInternal(inflater, com.elrito.techtoday.R.layout.content_top_image_overlay_video, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static ContentTopImageOverlayVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ContentTopImageOverlayVideoBinding)inflateInternal(inflater, com.elrito.techtoday.R.layout.content_top_image_overlay_video, null, false, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static ContentTopImageOverlayVideoBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // This layout's id selects the binding class that wraps the view.
        return (ContentTopImageOverlayVideoBinding)bind(bindingComponent, view, com.elrito.techtoday.R.layout.content_top_image_overlay_video);
    }
}
