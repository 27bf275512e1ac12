/*
 * Declares the binding type for the unsupported-chunk layout, which has no variables and no named
 * view fields. The base class holds only the root view. Each static inflate and bind overload
 * points the library at the unsupported-chunk layout resource. The non-deprecated overloads supply
 * DataBindingUtil's default component before forwarding to the deprecated ones.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;

public abstract class LayoutContentBodyChunkUnsupportedBinding extends ViewDataBinding {


    /**
     * No view arguments are taken because the layout has no views with ids. The subclass passes a
     * local field count of 0.
     */
    protected LayoutContentBodyChunkUnsupportedBinding(Object _bindingComponent, View _root, int _localFieldCount
            ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Deprecated
    public static LayoutContentBodyChunkUnsupportedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                 Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_content_body_chunk_unsupported, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    public static LayoutContentBodyChunkUnsupportedBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_content_body_chunk_unsupported, null, false, bindingComponent);
    }
    public static LayoutContentBodyChunkUnsupportedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Supplies the default DataBindingComponent and forwards to the deprecated four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutContentBodyChunkUnsupportedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutContentBodyChunkUnsupportedBinding bind(View view, Object bindingComponent) {
        // Narrows the library's general ViewDataBinding result to this type.
        return (LayoutContentBodyChunkUnsupportedBinding)bind(bindingComponent, view, R.layout.layout_content_body_chunk_unsupported);
    }

    public static LayoutContentBodyChunkUnsupportedBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


}
