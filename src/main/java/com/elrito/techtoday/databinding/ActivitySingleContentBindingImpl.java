/*
 * Concrete binding for R.layout.activity_single_content that routes the close button's clicks to
 * the view model. Two dirty bits drive it: 0x1 is set by setViewModel and 0x2 by invalidateAll.
 * executeBindings takes and clears both under the lock, and when either was set it gives the close
 * button a listener that forwards to the current view model. A single OnClickListenerImpl is
 * created once and retargeted, so repeated rebinds make no new listener objects.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.SingleContentActivity;

public class ActivitySingleContentBindingImpl extends ActivitySingleContentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // closeButton, slot 1, has no entry here; mapBindings finds it by its layout tag, which
        // the constructor then clears.
        sViewsWithIds.put(R.id.fragment_container, 2);
    }

    private final RelativeLayout mboundView0;
    private OnClickListenerImpl mViewModelHandleCloseButtonClickAndroidViewViewOnClickListener;

    private long mDirtyFlags = -1L;

    public ActivitySingleContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root at 0, closeButton at 1 and fragmentContainer at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivitySingleContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (FrameLayout) bindings[2]
            );
        this.closeButton.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // After construction the flags are 0x2, so the first pass still sets the click
            // listener, which is null if no view model has been set yet.
            mDirtyFlags = 0x2L;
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
        // 13 is the same id that setViewModel passes to notifyPropertyChanged. Any other id
        // returns false, telling the caller this layout has no such variable.
        if (13 == variableId) {
            setViewModel((SingleContentActivity.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SingleContentActivity.ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The OR keeps a pending 0x2. For example, 0x2 | 0x1 = 0x3, and the next pass handles
            // both bits at once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        // Schedules executeBindings; several sets before it runs collapse into one pass that sees
        // only the last view model.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags together under the lock means a setViewModel during
            // the pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener viewModelHandleCloseButtonClickAndroidViewViewOnClickListener = null;
        // The field is read once so that the null check and setValue below both use the same view
        // model.
        SingleContentActivity.ViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // Creates the listener on first use and afterwards retargets the same
                    // instance; setValue returns that instance for a non-null view model.
                    viewModelHandleCloseButtonClickAndroidViewViewOnClickListener = (((mViewModelHandleCloseButtonClickAndroidViewViewOnClickListener == null) ? (mViewModelHandleCloseButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelHandleCloseButtonClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null view model the variable stays null here, so this removes any earlier
            // click listener from the button.
            this.closeButton.setOnClickListener(viewModelHandleCloseButtonClickAndroidViewViewOnClickListener);
        }
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private SingleContentActivity.ViewModel value;
        public OnClickListenerImpl setValue(SingleContentActivity.ViewModel value) {
            this.value = value;
            // Returning null for a null value makes the caller install no listener at all, since
            // onClick dereferences value without a check.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the view model that was current at the last binding pass.
            this.value.handleCloseButtonClick(arg0);
        }
    }
}
