/*
 * Drives the review rating layout from a ReviewViewModel. The layout has a root container whose
 * setIsGone argument is the negation of ratingAvailable, a text showing ratingText, a container
 * whose setIsGone argument is the negation of editorsChoice, a text showing editorsChoiceDate, and
 * a container passed to setReviewSubRatings. Property changes arrive in onFieldChange, which sets
 * one bit per property. executeBindings then clears the mask under the lock, calls only the
 * getters whose bits are set and updates only the matching views. Every update mask includes 0x1
 * (new model) and 0x40 (full invalidation), so either one refreshes all five views.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elrito.techtoday.slides.content.chunks.ReviewViewModel;
import com.scopely.fontain.views.FontTextView;

import io.realm.RealmList;

public class ContentReviewRatingBindingImpl extends ContentReviewRatingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final FontTextView mboundView1;
    @NonNull
    private final RelativeLayout mboundView2;
    @NonNull
    private final FontTextView mboundView3;
    @NonNull
    private final LinearLayout mboundView4;

    public ContentReviewRatingBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root and four more views. With no includes and no id map, every view is
        // found by its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ContentReviewRatingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, used for the view model.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each mapped view's tag is reset to null once it has been stored in its field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (FontTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (FontTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Leaves the mask at 0x40, so the first executeBindings refreshes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every update mask in executeBindings includes 0x40, so an invalidation alone
                // re-reads all five properties.
                mDirtyFlags = 0x40L;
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
        // updateRegistration replaces whatever was observed in slot 0, so a model that has been
        // swapped out no longer marks this binding dirty.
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
        // Field id 0 marks the whole model dirty. Each other listed id sets the single bit that
        // the flag mapping below names for it, for example 58 sets 0x2 for ratingAvailable.
        // Unlisted ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 55) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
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
            // Because the mask is read and cleared under the lock, a change reported during the
            // update sets a fresh bit that stays for the next pass.
            mDirtyFlags = 0;
        }
        // The locals start at false or null. With a null model they stay that way, so
        // ratingAvailable stays false and setIsGone receives true for the root.
        boolean viewModelHasRatingAvailable = false;
        java.lang.String viewModelEditorsChoiceDate = null;
        java.lang.String viewModelReviewRating = null;
        boolean viewModelHasEditorsChoice = false;
        RealmList<com.elrito.techtoday.model.ReviewSubRating> viewModelSubRatings = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelHasRatingAvailable = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelHasEditorsChoice = false;
        com.elrito.techtoday.slides.content.chunks.ReviewViewModel viewModel = mViewModel;

        // 0x7f is the union of all seven bits, so this block is skipped only when nothing is
        // dirty.
        if ((dirtyFlags & 0x7fL) != 0) {


            // For example, a ratingAvailable change sets 0x2. 0x2 & 0x43 is nonzero, so only this
            // getter runs and only the root view is updated below; the other four masks lack 0x2.
            if ((dirtyFlags & 0x43L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ratingAvailable
                        viewModelHasRatingAvailable = viewModel.getRatingAvailable();
                    }


                    // read !viewModel.ratingAvailable
                    androidxDatabindingViewDataBindingSafeUnboxViewModelHasRatingAvailable = !viewModelHasRatingAvailable;
            }
            if ((dirtyFlags & 0x45L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ratingText
                        viewModelReviewRating = viewModel.getRatingText();
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subRatings
                        viewModelSubRatings = viewModel.getSubRatings();
                    }
            }
            if ((dirtyFlags & 0x49L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.editorsChoice
                        viewModelHasEditorsChoice = viewModel.getEditorsChoice();
                    }


                    // read !viewModel.editorsChoice
                    androidxDatabindingViewDataBindingSafeUnboxViewModelHasEditorsChoice = !viewModelHasEditorsChoice;
            }
            if ((dirtyFlags & 0x51L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.editorsChoiceDate
                        viewModelEditorsChoiceDate = viewModel.getEditorsChoiceDate();
                    }
            }
        }
        // The view updates reuse the same masks as the reads, so a view is touched only when its
        // value was just computed; otherwise it would receive the default locals.
        if ((dirtyFlags & 0x43L) != 0) {

            com.elrito.android.ui.extensions.android.view.ViewKt.setIsGone(this.mboundView0, androidxDatabindingViewDataBindingSafeUnboxViewModelHasRatingAvailable);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, viewModelReviewRating);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            com.elrito.android.ui.extensions.android.view.ViewKt.setIsGone(this.mboundView2, androidxDatabindingViewDataBindingSafeUnboxViewModelHasEditorsChoice);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, viewModelEditorsChoiceDate);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The sub-rating list, possibly null, goes to the static
            // ReviewViewModel.setReviewSubRatings together with the container that displays it.
            com.elrito.techtoday.slides.content.chunks.ReviewViewModel.setReviewSubRatings(this.mboundView4, viewModelSubRatings);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.ratingAvailable
        flag 2 (0x4L): viewModel.ratingText
        flag 3 (0x8L): viewModel.editorsChoice
        flag 4 (0x10L): viewModel.editorsChoiceDate
        flag 5 (0x20L): viewModel.subRatings
        flag 6 (0x40L): null
    flag mapping end*/
}
