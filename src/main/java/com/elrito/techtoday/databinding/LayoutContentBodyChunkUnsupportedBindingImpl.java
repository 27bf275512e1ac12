/*
 * Binds the unsupported-chunk layout, whose root is a RelativeLayout and which has no variables
 * and no observed fields, so a binding pass only clears the pending-change mark. Construction maps
 * the root view, clears its tag, tags the root with this binding and then calls invalidateAll so
 * that a first pass is scheduled through requestRebind.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutContentBodyChunkUnsupportedBindingImpl extends LayoutContentBodyChunkUnsupportedBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final RelativeLayout mboundView0;

    /**
     * Starts with every bit set. The constructor's invalidateAll sets it to 1, and executeBindings
     * resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public LayoutContentBodyChunkUnsupportedBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 1 sizes the mapped array for the root alone, at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private LayoutContentBodyChunkUnsupportedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override @SuppressWarnings("RestrictTo")
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override @SuppressWarnings("RestrictTo")
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override @SuppressWarnings("RestrictTo")
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Reports every variable id as accepted while storing nothing.
     */
    @Override @SuppressWarnings("RestrictTo")
    public boolean setVariable(int variableId, Object variable)  {
            return true;
    }

    @Override @SuppressWarnings("RestrictTo")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
