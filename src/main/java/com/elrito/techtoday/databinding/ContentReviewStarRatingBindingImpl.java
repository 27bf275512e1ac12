/*
 * Drives the star rating layout from a ReviewViewModel. The root container's setIsGone argument is
 * the negation of starRatingAvailable, a RatingBar shows starRatingValue, and a text shows
 * starRatingDescriptionText. onFieldChange turns each property change into one bit.
 * executeBindings clears the mask under the lock, calls only the getters whose bits are set and
 * updates only the matching views. Every update mask includes 0x1 (new model) and 0x10 (full
 * invalidation), so either one refreshes all three views.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elrito.techtoday.slides.content.chunks.ReviewViewModel;
import com.scopely.fontain.views.FontTextView;

public class ContentReviewStarRatingBindingImpl extends ContentReviewStarRatingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RatingBar mboundView1;
    @NonNull
    private final FontTextView mboundView2;

    public ContentReviewStarRatingBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the RatingBar and the description text, all found by binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ContentReviewStarRatingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, used for the view model.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RatingBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (FontTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every update mask in executeBindings includes 0x10, so an invalidation alone
                // re-reads all three properties.
                mDirtyFlags = 0x10L;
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
        // Only variable id 13 is handled; any other id returns false.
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
        // updateRegistration replaces whatever was observed in slot 0, so only the current model
        // can mark this binding dirty. Bit 0x1 then requests a full refresh.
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
        // Field id 0 marks the whole model dirty. Id 69 sets 0x2 (starRatingAvailable), 74 sets
        // 0x4 (starRatingValue) and 39 sets 0x8 (starRatingDescriptionText). Any other id returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the lock keeps bits set during this pass for the next
            // one.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelStarRatingDescriptionText = null;
        boolean viewModelStarRatingAvailable = false;
        // With a null model the locals keep their defaults: the bar gets 0f, the text gets null
        // and setIsGone receives true.
        float viewModelStarRatingValue = 0f;
        com.elrito.techtoday.slides.content.chunks.ReviewViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelStarRatingAvailable = false;

        // 0x1f is the union of all five bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // For example, a description change sets 0x8. 0x8 & 0x19 is nonzero, while 0x15 and
            // 0x13 lack 0x8, so only this getter runs and only the text view is updated below.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.starRatingDescriptionText
                        viewModelStarRatingDescriptionText = viewModel.getStarRatingDescriptionText();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.starRatingValue
                        viewModelStarRatingValue = viewModel.getStarRatingValue();
                    }
            }
            if ((dirtyFlags & 0x13L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.starRatingAvailable
                        viewModelStarRatingAvailable = viewModel.getStarRatingAvailable();
                    }


                    // read !viewModel.starRatingAvailable
                    androidxDatabindingViewDataBindingSafeUnboxViewModelStarRatingAvailable = !viewModelStarRatingAvailable;
            }
        }
        // The view updates reuse the read masks, so a view is touched only when its value was just
        // computed.
        if ((dirtyFlags & 0x13L) != 0) {

            com.elrito.android.ui.extensions.android.view.ViewKt.setIsGone(this.mboundView0, androidxDatabindingViewDataBindingSafeUnboxViewModelStarRatingAvailable);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The float from getStarRatingValue goes straight to the RatingBar without conversion.
            RatingBarBindingAdapter.setRating(this.mboundView1, viewModelStarRatingValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, viewModelStarRatingDescriptionText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.starRatingAvailable
        flag 2 (0x4L): viewModel.starRatingValue
        flag 3 (0x8L): viewModel.starRatingDescriptionText
        flag 4 (0x10L): null
    flag mapping end*/
}
