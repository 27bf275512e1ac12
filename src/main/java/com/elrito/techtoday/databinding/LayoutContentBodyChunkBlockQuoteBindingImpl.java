/*
 * Concrete block-quote binding: it observes one BlockQuoteViewHolder.ViewModel and writes the
 * model's text as HTML into a FontTextView. setViewModel or a change notification sets bits in
 * mDirtyFlags and requests a rebind. executeBindings takes the bits under the lock, clears them,
 * and reapplies the text whenever any bit is set. The constructor calls invalidateAll, so the
 * first pass runs even if no view model is ever set.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.ui.extensions.TextViewKt;
import com.elrito.techtoday.slides.content.chunks.BlockQuoteViewHolder;

public class LayoutContentBodyChunkBlockQuoteBindingImpl extends LayoutContentBodyChunkBlockQuoteBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No includes and no id-only views. The 2 passed to mapBindings sizes the array for the
        // root at index 0 and the text view at index 1.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final com.scopely.fontain.views.FontTextView mboundView1;

    public LayoutContentBodyChunkBlockQuoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LayoutContentBodyChunkBlockQuoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: slot 0, for the view model.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.scopely.fontain.views.FontTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit; the 0x7 mask in executeBindings catches it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the view-model variable id, the same id passed to notifyPropertyChanged in
        // setViewModel.
        if (13 == variableId) {
            setViewModel((BlockQuoteViewHolder.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BlockQuoteViewHolder.ViewModel ViewModel) {
        // updateRegistration moves slot 0's change listener to the new view model, or removes it
        // when the argument is null.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((BlockQuoteViewHolder.ViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Property id 0 (the whole object) sets 0x1, and 35 sets 0x2, which the flag map assigns to
     * text. Any other id returns false and leaves the flags unchanged.
     */
    private boolean onChangeViewModel(BlockQuoteViewHolder.ViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock lets a change during the pass schedule a new
        // pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelText = null;
        com.elrito.techtoday.slides.content.chunks.BlockQuoteViewHolder.ViewModel viewModel = mViewModel;

        // Only one value is bound, so all three bits lead to the same work. For example, a text
        // change leaves dirtyFlags at 0x2, 0x2 & 0x7 is 0x2, and the text is re-read.
        if ((dirtyFlags & 0x7L) != 0) {



                // A null view model leaves viewModelText null, and that null is still passed on to
                // the text view.
                if (viewModel != null) {
                    // read viewModel.text
                    viewModelText = viewModel.getText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // setHtmlText receives the text plus three fixed arguments, null, false and null,
            // which no flag changes.
            TextViewKt.setHtmlText(this.mboundView1, viewModelText, null, false, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.text
        flag 2 (0x4L): null
    flag mapping end*/
}
