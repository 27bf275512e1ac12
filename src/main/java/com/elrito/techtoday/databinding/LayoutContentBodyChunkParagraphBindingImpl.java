/*
 * Renders a paragraph model's text as HTML into the layout's single FontTextView and keeps it
 * current. setViewModel and the model's change notifications only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock, reads
 * getText() when any of them are set, and passes the result to BindingAdapters.setHtmlText. The
 * model is observed in local field slot 0, which matches the local field count of 1 given to the
 * superclass.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scopely.fontain.views.FontTextView;

public class LayoutContentBodyChunkParagraphBindingImpl extends LayoutContentBodyChunkParagraphBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final RelativeLayout mboundView0;
    private final FontTextView mboundView1;

    /**
     * Bit 1 marks a new model or a notification for fieldId 0, bit 2 marks a notification for
     * fieldId 35, and bit 4 marks a full invalidation. The value -1 lasts only until the
     * constructor's invalidateAll sets 4.
     */
    private long mDirtyFlags = -1L;

    public LayoutContentBodyChunkParagraphBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private LayoutContentBodyChunkParagraphBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FontTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override @SuppressWarnings("RestrictTo")
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the bits and zeroing them in one locked step means a change that arrives while
        // the view is being written sets fresh bits and triggers another pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelText = null;
        com.elrito.techtoday.slides.content.chunks.ParagraphViewHolder.ViewModel viewModel = mViewModel;

        // Mask 7 covers all three bits, so any kind of change rereads the text. For example, a
        // notification for fieldId 35 leaves the flags at 2, and 2 & 7 is nonzero.
        if ((dirtyFlags & 7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.text
                    viewModelText = viewModel.getText();
                }
        }
        if ((dirtyFlags & 7L) != 0) {

            // With a null model, viewModelText stays null and that null is still passed on to the
            // view. The app's adapter routes a tapped link through its UrlHandler.
            com.elrito.techtoday.binding.BindingAdapters.setHtmlText(this.mboundView1, viewModelText);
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
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override @SuppressWarnings("RestrictTo")
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 13 is the only variable id this layout accepts. Any other id returns false and leaves
        // the binding unchanged.
        if (13 == variableId) {
            setViewModel((com.elrito.techtoday.slides.content.chunks.ParagraphViewHolder.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override @SuppressWarnings("RestrictTo")
    public void setViewModel(com.elrito.techtoday.slides.content.chunks.ParagraphViewHolder.ViewModel ViewModel) {
        // Moves the observer in slot 0 from the previous model to the new one, so notifications
        // from a replaced model no longer reach onFieldChange.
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
                return onChangeViewModel((com.elrito.techtoday.slides.content.chunks.ParagraphViewHolder.ViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.elrito.techtoday.slides.content.chunks.ParagraphViewHolder.ViewModel ViewModel, int fieldId) {
        // Returning true tells the caller that the change affects this binding. Field ids other
        // than 0 and 35 return false and set no bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 1L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }
}
