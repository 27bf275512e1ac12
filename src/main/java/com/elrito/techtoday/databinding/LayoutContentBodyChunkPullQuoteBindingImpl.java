/*
 * Shows a pull quote by putting the model's quote into fontTextView as HTML and its author into a
 * second FontTextView as plain text. Each change source sets its own bit in mDirtyFlags, and
 * executeBindings tests each view against that view's own mask. As a result, a notification about
 * one property rewrites only that view, while a new model or a full invalidation rewrites both.
 * The model is observed in local field slot 0 through setViewModel, and a null model sets both
 * texts to null.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elrito.android.ui.extensions.TextViewKt;
import com.scopely.fontain.views.FontTextView;

public class LayoutContentBodyChunkPullQuoteBindingImpl extends LayoutContentBodyChunkPullQuoteBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final RelativeLayout mboundView0;
    private final FontTextView mboundView2;

    /**
     * Bit 1 marks a new model or fieldId 0, bit 2 marks fieldId 30, bit 4 marks fieldId 38, and
     * bit 8 marks a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public LayoutContentBodyChunkPullQuoteBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped: the RelativeLayout root at index 0, the quote view at index 1
        // and the author view at index 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LayoutContentBodyChunkPullQuoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.scopely.fontain.views.FontTextView) bindings[1]
            );
        this.fontTextView.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (FontTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override @SuppressWarnings("RestrictTo")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAuthor = null;
        java.lang.String viewModelQuote = null;
        com.elrito.techtoday.slides.content.chunks.PullQuoteViewHolder.ViewModel viewModel = mViewModel;

        // 0xf is the union of both masks below, so nothing is read when no bit is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is bits 1, 4 and 8. A notification for fieldId 38 alone (flags 4) therefore
            // rereads the author, while 4 & 0xb is 0 and the quote is left as it is.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.author
                    viewModelAuthor = viewModel.getAuthor();
                }
            }
            // 0xb is bits 1, 2 and 8. A notification for fieldId 30 alone (flags 2) therefore
            // rereads only the quote, since 2 & 0xd is 0.
            if ((dirtyFlags & 0xbL) != 0) {

                if (viewModel != null) {
                    // read viewModel.quote
                    viewModelQuote = viewModel.getQuote();
                }
            }
        }
        // The write masks repeat the read masks, so each view is written exactly when its value
        // was just read.
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewKt.setHtmlText(this.fontTextView, viewModelQuote, null, false, null);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, viewModelAuthor);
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
            // Bit 8 is part of both masks, so the first pass after construction fills both views.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override @SuppressWarnings("RestrictTo")
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setViewModel((com.elrito.techtoday.slides.content.chunks.PullQuoteViewHolder.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override @SuppressWarnings("RestrictTo")
    public void setViewModel(com.elrito.techtoday.slides.content.chunks.PullQuoteViewHolder.ViewModel ViewModel) {
        // Rebinds the observer in slot 0 to the new model before the field is replaced, so later
        // notifications come from this model only.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
        }

    @Override @SuppressWarnings("RestrictTo")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.elrito.techtoday.slides.content.chunks.PullQuoteViewHolder.ViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.elrito.techtoday.slides.content.chunks.PullQuoteViewHolder.ViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 1L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 2L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }
}
