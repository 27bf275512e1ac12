/*
 * Binds a ReviewViewModel to a LinearLayout that includes the summary-row layout three times, for
 * good points, bad points and the bottom line. setViewModel registers the model in observed slot
 * 0, so its property changes arrive through onFieldChange, and each sets its own dirty bit.
 * executeBindings clears the bits and reads only the properties whose bits are set. It then pushes
 * the strings into the row bindings and the availability into the container's gone state, and runs
 * the rows' bindings at once. Invalidation, pending checks and the lifecycle owner are all passed
 * down to the three rows.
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

import com.elrito.android.ui.extensions.android.view.ViewKt;
import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.ReviewViewModel;

public class ContentReviewSummaryBindingImpl extends ContentReviewSummaryBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;

    static {
        // There are four binding slots; the three includes sit inside view 0 and fill slots 1, 2
        // and 3 of the array that mapBindings returns.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0
                , new String[]{"content_review_summary_row", "content_review_summary_row", "content_review_summary_row"}
                , new int[]{1, 2, 3}
                , new int[]{R.layout.content_review_summary_row, R.layout.content_review_summary_row,
                        R.layout.content_review_summary_row});
    }

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ContentReviewSummaryRowBinding mboundView0;
    @NonNull
    private final LinearLayout mboundView01;
    @NonNull
    private final ContentReviewSummaryRowBinding mboundView02;
    @NonNull
    private final ContentReviewSummaryRowBinding mboundView03;
    /**
     * Bits: 0x1 means the model was replaced or field 0 changed, 0x2 field 73, 0x4 field 27, 0x8
     * field 21, 0x10 field 28, and 0x20 a full invalidation. Every read mask in executeBindings
     * includes 0x1, so a field-0 change re-reads all properties.
     */
    private long mDirtyFlags = -1L;

    public ContentReviewSummaryBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ContentReviewSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (ContentReviewSummaryRowBinding) bindings[1];
        // setContainedBinding links each row to this binding, so the row's rebind requests go
        // through this binding.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView02 = (ContentReviewSummaryRowBinding) bindings[2];
        setContainedBinding(this.mboundView02);
        this.mboundView03 = (ContentReviewSummaryRowBinding) bindings[3];
        setContainedBinding(this.mboundView03);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The rows are checked too, because a row setter marks only the row dirty, not this
        // binding.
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        // Each row is fully invalidated as well, so its own pass re-applies its name and text.
        mboundView0.invalidateAll();
        mboundView02.invalidateAll();
        mboundView03.invalidateAll();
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
            // Each listed property id maps to a single bit, so one changed property causes only
            // that value to be re-read. An id not listed returns false and schedules nothing.
            case 73: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 27: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 21: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 28: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed to each row as well, so all three bindings share one owner.
        mboundView0.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
        mboundView03.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (13 == variableId) {
            setViewModel((ReviewViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ReviewViewModel ViewModel) {
        // Moves observed slot 0 to the new model, dropping the listener on any earlier one; a null
        // model leaves the slot empty.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReviewViewModel viewModel = mViewModel;
        boolean viewModelReviewSummaryAvailable = false;
        java.lang.String viewModelBottomLine = null;
        java.lang.String viewModelGood = null;
        boolean viewModelReviewSummaryUnavailable = false;
        java.lang.String viewModelBad = null;

        // 0x3f is the union of all six bits. Each inner mask adds 0x1 and 0x20 to one property's
        // bit, so a new model or a full invalidation re-reads everything.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x23L) != 0) {

                if (viewModel != null) {
                    // read viewModel.reviewSummaryAvailable()
                    viewModelReviewSummaryAvailable = viewModel.getReviewSummaryAvailable();
                }
                // A null model leaves availability false, so after setViewModel(null), setIsGone
                // receives true for the container.
                viewModelReviewSummaryUnavailable = !viewModelReviewSummaryAvailable;
            }
            if ((dirtyFlags & 0x25L) != 0) {

                if (viewModel != null) {
                    // read viewModel.good
                    viewModelGood = viewModel.getGood();
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.bottomLine
                    viewModelBottomLine = viewModel.getBottomLine();
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {

                if (viewModel != null) {
                    // read viewModel.bad
                    viewModelBad = viewModel.getBad();
                }
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The row titles come from string resources and are set only on a full invalidation,
            // which the constructor triggers; a later model change leaves them as they are.
            this.mboundView0.setName(getRoot().getResources().getString(R.string.review_good));
            this.mboundView02.setName(getRoot().getResources().getString(R.string.review_bad));
            this.mboundView03.setName(getRoot().getResources().getString(R.string.review_bottom_line));
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.mboundView0.setText(viewModelGood);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            ViewKt.setIsGone(this.mboundView01, viewModelReviewSummaryUnavailable);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.mboundView02.setText(viewModelBad);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.mboundView03.setText(viewModelBottomLine);
        }
        // Runs each row's pending bindings now, inside this pass, instead of waiting for a
        // separate rebind of each row.
        executeBindingsOn(mboundView0);
        executeBindingsOn(mboundView02);
        executeBindingsOn(mboundView03);
    }
}
