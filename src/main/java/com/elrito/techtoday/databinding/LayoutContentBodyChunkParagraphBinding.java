/*
 * Declares the binding type for the paragraph layout. Callers inflate or bind through its static
 * methods and then hand it a ParagraphViewHolder.ViewModel, which the subclass stores in
 * mViewModel and renders. Each inflate and bind overload ends at the library's inflateInternal or
 * bind with the paragraph layout resource. The non-deprecated overloads fill in the default
 * component from DataBindingUtil.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.ParagraphViewHolder;

public abstract class LayoutContentBodyChunkParagraphBinding extends ViewDataBinding {

    /**
     * Holds the model last passed to setViewModel and is null until one is set. getViewModel
     * returns it unchanged.
     */
    protected ParagraphViewHolder.ViewModel mViewModel;

    protected LayoutContentBodyChunkParagraphBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Deprecated
    public static LayoutContentBodyChunkParagraphBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                 Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_content_body_chunk_paragraph, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    public static LayoutContentBodyChunkParagraphBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_content_body_chunk_paragraph, null, false, bindingComponent);
    }
    public static LayoutContentBodyChunkParagraphBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Supplies the process-wide default DataBindingComponent and forwards to the deprecated
        // four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutContentBodyChunkParagraphBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutContentBodyChunkParagraphBinding bind(View view, Object bindingComponent) {
        // The cast narrows the library's general ViewDataBinding result to this type.
        return (LayoutContentBodyChunkParagraphBinding)bind(bindingComponent, view, R.layout.layout_content_body_chunk_paragraph);
    }

    public static LayoutContentBodyChunkParagraphBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The subclass implementation also registers the model for change notifications and schedules
     * a rebind, so storing the field alone would not update the view.
     */
    public abstract void setViewModel(ParagraphViewHolder.ViewModel viewModel);

    public ParagraphViewHolder.ViewModel getViewModel() {
        return mViewModel;
    }
}
