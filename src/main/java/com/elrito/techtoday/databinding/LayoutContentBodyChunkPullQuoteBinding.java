/*
 * Declares the binding type for the pull-quote layout. It exposes the quote FontTextView as a
 * public field and holds a PullQuoteViewHolder.ViewModel for the subclass to render. Every static
 * inflate and bind overload resolves to the pull-quote layout resource, and the non-deprecated
 * overloads supply DataBindingUtil's default component.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.PullQuoteViewHolder;
import com.scopely.fontain.views.FontTextView;

public abstract class LayoutContentBodyChunkPullQuoteBinding extends ViewDataBinding {

    /**
     * The subclass fills this view from the model's quote as HTML. In the mapped layout it is the
     * view at index 1.
     */
    public final FontTextView fontTextView;

    /**
     * Null until setViewModel is called. getViewModel returns whatever was last set, including
     * null.
     */
    protected PullQuoteViewHolder.ViewModel mViewModel;

    protected LayoutContentBodyChunkPullQuoteBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FontTextView fontTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fontTextView = fontTextView;
    }

    @Deprecated
    public static LayoutContentBodyChunkPullQuoteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                 Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_content_body_chunk_pull_quote, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    public static LayoutContentBodyChunkPullQuoteBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_content_body_chunk_pull_quote, null, false, bindingComponent);
    }
    public static LayoutContentBodyChunkPullQuoteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Supplies the default DataBindingComponent and forwards to the deprecated four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutContentBodyChunkPullQuoteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutContentBodyChunkPullQuoteBinding bind(View view, Object bindingComponent) {
        // Narrows the library's general ViewDataBinding result to this type.
        return (LayoutContentBodyChunkPullQuoteBinding)bind(bindingComponent, view, R.layout.layout_content_body_chunk_pull_quote);
    }

    public static LayoutContentBodyChunkPullQuoteBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The subclass implementation also observes the model, so that later property changes rebind
     * the quote and author views.
     */
    public abstract void setViewModel(PullQuoteViewHolder.ViewModel viewModel);

    public PullQuoteViewHolder.ViewModel getViewModel() {
        return mViewModel;
    }
}
