/*
 * Binds one review sub-rating to a row made of a LinearLayout, two FontTextViews and a
 * ProgressBar. Setting the ReviewSubRating sets bit 0x2 of mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears the flags under the instance lock. When bit 0x2 or the
 * invalidate-all bit 0x4 is set, it writes the name, passes the raw rating string to
 * ReviewViewModel.formatReviewSubRating, and sets the bar to the rating times ten, rounded. The
 * lock guards only the flags; the views are written outside it.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elrito.techtoday.model.ReviewSubRating;
import com.elrito.techtoday.slides.content.chunks.ReviewViewModel;
import com.scopely.fontain.views.FontTextView;

public class ContentReviewSubratingRowBindingImpl extends ContentReviewSubratingRowBinding {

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
    private final FontTextView mboundView2;
    @NonNull
    private final ProgressBar mboundView3;
    /**
     * Bits of pending work: 0x1 is a view-model field change, 0x2 is a new sub-rating and 0x4 is a
     * full invalidation. The value starts at -1, with every bit set, until the constructor's
     * invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ContentReviewSubratingRowBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns the 4 tagged views, at indexes 0 to 3, which the
        // private constructor casts in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ContentReviewSubratingRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        );
        // Each view's tag is cleared once the view has been found, and setRootTag then marks the
        // root with this binding.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FontTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (FontTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Schedules the first pass with bit 0x4, so the views are filled even before any setter
        // runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ReviewViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ReviewViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only these two ids are applied; any other id makes this return false, so the caller can
        // tell the variable was ignored.
        if (23 == variableId) {
            setReviewSubRating((ReviewSubRating) variable);
        }
        else if (13 == variableId) {
            setViewModel((ReviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setReviewSubRating(@Nullable ReviewSubRating ReviewSubRating) {
        // notifyPropertyChanged tells observers of this binding about the change. The views are
        // not touched here; they update on the next executeBindings.
        this.mReviewSubRating = ReviewSubRating;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ReviewViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock keeps any bits a setter adds during the view
            // writes, so they are handled in the next pass instead of lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReviewSubRating reviewSubRating = mReviewSubRating;
        String reviewSubRatingName = null;
        int reviewSubRatingRatingInteger = 0;
        String reviewSubRatingRating = null;
        // 0x6 covers a new sub-rating or a full invalidation; a lone 0x1 leads to no work in this
        // method.
        if ((dirtyFlags & 0x6L) != 0) {



                if (reviewSubRating != null) {
                    // read reviewSubRating.name
                    reviewSubRatingName = reviewSubRating.getName();
                    // read reviewSubRating.rating
                    reviewSubRatingRating = reviewSubRating.getRating();
                }

                // Scales the rating string to the bar's progress. For example, "4.5" parses to
                // 4.5, times 10 gives 45, which rounds to 45; "3.27" gives 32.7, which rounds to
                // 33.
                reviewSubRatingRatingInteger = Math.round(Float.parseFloat(reviewSubRatingRating) * 10);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, reviewSubRatingName);
            ReviewViewModel.formatReviewSubRating(this.mboundView2, reviewSubRatingRating);
            this.mboundView3.setProgress(reviewSubRatingRatingInteger);
        }
    }
}
