/*
 * Builds the review section from a root LinearLayout holding three included layouts: star rating,
 * rating and summary. This binding keeps one ReviewViewModel. When that model changes it hands the
 * same instance to each included binding, then makes each child run its own pending bindings.
 * Dirty state is a bit mask read and written while synchronized on this. Invalidation, the
 * pending-bindings check and the lifecycle owner all pass from this binding down to the three
 * children.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elrito.techtoday.slides.content.chunks.ReviewViewModel;

public class ContentReviewBindingImpl extends ContentReviewBinding {

    /**
     * sIncludes records that slot 0 (the root) contains the three included layouts, placed in
     * binding slots 1, 2 and 3 with their layout resources. mapBindings uses it to fill those
     * slots with child bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"content_review_star_rating", "content_review_rating", "content_review_summary"},
                new int[] {1, 2, 3},
                new int[] {com.elrito.techtoday.R.layout.content_review_star_rating, com.elrito.techtoday.R.layout.content_review_rating, com.elrito.techtoday.R.layout.content_review_summary});
        sViewsWithIds = null;
    }
    // views
    private final ContentReviewStarRatingBinding mboundView0;
    private final LinearLayout mboundView01;
    private final ContentReviewRatingBinding mboundView02;
    private final ContentReviewSummaryBinding mboundView03;

    public ContentReviewBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 covers root slot 0 plus the three included bindings, matching the slots
        // listed in sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ContentReviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of local observable slots; slot 0 is used for the view model in
        // setViewModel and onFieldChange.
        super(bindingComponent, root, 1
        );
        // Slot 1 holds the star rating child, not the root; the root LinearLayout comes from slot
        // 0 below. Every child is registered with setContainedBinding.
        this.mboundView0 = (ContentReviewStarRatingBinding) bindings[1];
        setContainedBinding(this.mboundView0);

        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView02 = (ContentReviewRatingBinding) bindings[2];
        setContainedBinding(this.mboundView02);

        this.mboundView03 = (ContentReviewSummaryBinding) bindings[3];
        setContainedBinding(this.mboundView03);

        setRootTag(root);
        // invalidateAll calls into all three child bindings, so it must run after they are
        // assigned. It also replaces the all-ones initial mask with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any earlier bits. executeBindings then sees
                // 0x2 under mask 0x3 and pushes the view model to the children.
                mDirtyFlags = 0x2L;
        }
        mboundView0.invalidateAll();
        mboundView02.invalidateAll();
        mboundView03.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked only once this binding's own mask is zero, so pending work in
        // any child also counts.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        if (mboundView02.hasPendingBindings()) {
            return true;
        }
        if (mboundView03.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 13 is accepted; any other id returns false and changes nothing. A value
        // of another type makes the cast throw ClassCastException.
        if (13 == variableId) {
            setViewModel((ReviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ReviewViewModel ViewModel) {
        // Registers the new model in observable slot 0 so its change events reach onFieldChange.
        // Bit 0x1 then marks the model itself as changed.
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
                return onChangeViewModel((ReviewViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ReviewViewModel ViewModel, int fieldId) {
        // Only field id 0 marks this binding dirty; other property ids return false here, because
        // each child registers the same model in its own setViewModel and handles those ids there.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is read and cleared together under the lock, so a bit set during this pass
            // is kept for the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReviewViewModel viewModel = mViewModel;

        // For example, after invalidateAll the mask is 0x2, and 0x2 & 0x3 is nonzero, so all three
        // children receive the current model, which may be null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView0.setViewModel(viewModel);
            this.mboundView02.setViewModel(viewModel);
            this.mboundView03.setViewModel(viewModel);
        }
        // These calls run on every pass, even when the mask test failed, so properties a child
        // marked dirty are flushed along with the parent.
        executeBindingsOn(mboundView0);
        executeBindingsOn(mboundView02);
        executeBindingsOn(mboundView03);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is forwarded to each included binding, so all four share the same lifecycle
        // owner.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
        mboundView03.setLifecycleOwner(lifecycleOwner);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
