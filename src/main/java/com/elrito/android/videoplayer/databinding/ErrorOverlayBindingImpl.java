/*
 * Keeps the error overlay text in step with an observable ErrorViewModel. Setting the view model,
 * or a property change reported by it, sets bits in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears the flags under the lock and writes the message, or a
 * default string when there is none, into the text view. The constructor maps the two views and
 * invalidates everything, so the first pass always runs.
 */
package com.elrito.android.videoplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elrito.android.videoplayer.BindingIds;
import com.elrito.android.videoplayer.controls.ErrorOverlay;

/**
 * Bits of mDirtyFlags: 0x1 a new or fully changed view model, 0x2 an errorMessage change, 0x4 full
 * invalidation.
 */
public class ErrorOverlayBindingImpl extends ErrorOverlayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        INCLUDES = null;
        VIEW_IDS = null;
    }

    @NonNull
    private final android.widget.FrameLayout container;

    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ErrorOverlayBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two view slots: slot 0 is the root FrameLayout and slot 1 the message text view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_IDS));
    }

    private ErrorOverlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 watches the view model for property changes.
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
        this.container = (android.widget.FrameLayout) bindings[0];
        // Clears the tags mapBindings used to find these views.
        this.container.setTag(null);
        this.errorMessage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only the viewModel id (13) is accepted; any other id leaves the binding untouched and
        // returns false.
        if (BindingIds.viewModel == variableId) {
            setViewModel((ErrorOverlay.ErrorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ErrorOverlay.ErrorViewModel viewModel) {
        // Moves the property-change listener for slot 0 from the old view model to the new one, or
        // drops it when the new one is null.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the view model registered in setViewModel; a true result makes the binding
            // rebind.
            case 0 :
                return onViewModelChange((ErrorOverlay.ErrorViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChange(ErrorOverlay.ErrorViewModel ViewModel, int fieldId) {
        // Only a change reported for all properties (id 0) or for errorMessage (id 3) marks the
        // binding dirty; other properties are ignored.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BindingIds.errorMessage) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags in one locked step, so a change that arrives during this
            // pass sets fresh bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelErrorMessage = null;
        java.lang.String viewModelErrorMessageJavaLangObjectNullErrorMessageAndroidStringVideoPlayerDefaultErrorMessageViewModelErrorMessage = null;
        ErrorOverlay.ErrorViewModel viewModel = this.viewModel;

        // Mask 0x7 covers all three bits, so a new view model, a message change or full
        // invalidation each rereads the message. For example, when errorMessage changes the flags
        // become 0x2, and 0x2 & 0x7 is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.errorMessage
                    viewModelErrorMessage = viewModel.getErrorMessage();
                }
                // read viewModel.errorMessage ?? @string/video_player_default_error_message
                viewModelErrorMessageJavaLangObjectNullErrorMessageAndroidStringVideoPlayerDefaultErrorMessageViewModelErrorMessage = ((viewModelErrorMessage) == (null)) ? (errorMessage.getResources().getString(com.elrito.android.videoplayer.R.string.video_player_default_error_message)) : (viewModelErrorMessage);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // A null view model or a null message shows the video_player_default_error_message
            // string instead.
            TextViewBindingAdapter.setText(this.errorMessage, viewModelErrorMessageJavaLangObjectNullErrorMessageAndroidStringVideoPlayerDefaultErrorMessageViewModelErrorMessage);
        }
    }
}
