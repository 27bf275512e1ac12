/*
 * Binds the play/pause button to an observable PlayPauseViewModel: the button shows the view
 * model's playPauseButtonImage, and a click toggles playback through it. Setting the view model,
 * or a property change reported by it, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings takes and clears the flags and updates the button. Clicks arrive through a
 * ViewClickListener that calls back into _internalCallbackOnClick.
 */
package com.elrito.android.videoplayer.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.elrito.android.videoplayer.BindingIds;
import com.elrito.android.videoplayer.controls.PlayPauseViewModel;
import com.elrito.android.videoplayer.generated.callback.ViewClickListener;

/**
 * Bits of mDirtyFlags: 0x1 a new or fully changed view model, 0x2 a playPauseButtonImage change,
 * 0x4 full invalidation.
 */
public class PlayPauseButtonBindingImpl extends PlayPauseButtonBinding implements ViewClickListener.ClickListener {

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
    @Nullable
    private final View.OnClickListener callback;

    /**
     * Starts with all bits set until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public PlayPauseButtonBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_IDS));
    }

    private PlayPauseButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
        );
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.playPauseButton.setTag(null);
        setRootTag(root);
        // Built once with source id 1 and reused; it forwards each click to
        // _internalCallbackOnClick.
        callback = new ViewClickListener(this, 1);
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
        // Only the viewModel id (13) is accepted; other ids return false and change nothing.
        if (BindingIds.viewModel == variableId) {
            setViewModel((PlayPauseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PlayPauseViewModel viewModel) {
        // Moves the property-change listener in slot 0 to the new view model, or drops it when the
        // new one is null.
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
            case 0 :
                return onViewModelChange((PlayPauseViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChange(PlayPauseViewModel ViewModel, int fieldId) {
        // Only a change for all properties (id 0) or for playPauseButtonImage (id 18) marks the
        // binding dirty.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BindingIds.playPauseButtonImage) {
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
            // Flags are read and cleared under the lock, so a change arriving mid-pass sets new
            // bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable viewModelPlayPauseButtonImage = null;
        PlayPauseViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.playPauseButtonImage
                    viewModelPlayPauseButtonImage = viewModel.getPlayPauseButtonImage();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // The click listener is set only on full invalidation (0x4), as after construction.
            // Replacing the view model later does not reattach it, because the callback reads the
            // current view model at click time.
            this.playPauseButton.setOnClickListener(callback);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Any bit refreshes the image, and a null view model sets a null drawable. For
            // example, when playPauseButtonImage changes the flags are 0x2, 0x2 & 0x7 is nonzero,
            // and the image is updated.
            ImageViewBindingAdapter.setImageDrawable(this.playPauseButton, viewModelPlayPauseButtonImage);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        PlayPauseViewModel viewModel = this.viewModel;
        // The view model is copied to a local first, so the null check and the call use the same
        // reference even if it is replaced meanwhile; sourceId is not checked.
        if (viewModel != null) {
            viewModel.togglePlayPause();
        }
    }
}
