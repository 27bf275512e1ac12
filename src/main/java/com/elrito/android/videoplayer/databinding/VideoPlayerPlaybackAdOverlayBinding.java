/*
 * Binds the ad view model to the ad overlay, covering the ad label's visibility and click, and
 * passes the same view model to the included media controls. setViewModel and property callbacks
 * set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits,
 * writes the label and the controls, and runs the controls' own pending bindings. The bits are 0x1
 * for a new view model, 0x2 for a controls binding change, 0x4 for adLabelVisible and 0x8 for a
 * full rebind from invalidateAll.
 */
package com.elrito.android.videoplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elrito.android.ui.extensions.android.view.ViewKt;
import com.elrito.android.videoplayer.BindingIds;
import com.elrito.android.videoplayer.LayoutIds;
import com.elrito.android.videoplayer.controls.PlaybackAdOverlay;
import com.elrito.android.videoplayer.generated.callback.ViewClickListener;

public class VideoPlayerPlaybackAdOverlayBinding extends PlaybackAdOverlayBinding implements ViewClickListener.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The three slots are the root at 0, the ad label at 1, and the included media controls
        // layout at 2, and no views are mapped by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"video_player_media_controls"}, new int[]{2}, new int[]{LayoutIds.video_player_media_controls});
        sViewsWithIds = null;
    }

    private final ConstraintLayout rootLayout;
    private final View.OnClickListener callback;
    private long mDirtyFlags = -1;

    public VideoPlayerPlaybackAdOverlayBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private VideoPlayerPlaybackAdOverlayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (AppCompatTextView) bindings[1]
                , (PlayerControlsBinding) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.adLabel.setTag(null);
        setRootTag(root);
        // This is the ad label's click listener with id 1, and it calls back into
        // _internalCallbackOnClick.
        callback = new ViewClickListener(this, 1);
        invalidateAll();
    }

    public void setViewModel(PlaybackAdOverlay.PlaybackAdViewModel ViewModel) {
        // Slot 0 is the view model, so its property callbacks arrive at onFieldChange case 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 is in both the label mask (0xd) and the controls mask (0x9), so a new view
            // model refreshes both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlaybackAdOverlay.PlaybackAdViewModel viewModel = this.viewModel;
        boolean adLabelGone = false;
        // 0xd is view model (0x1), adLabelVisible (0x4) and full rebind (0x8).
        long adLabelFlags = dirtyFlags & 0xdL;
        if (adLabelFlags != 0) {
            if (viewModel != null) {
                adLabelGone = viewModel.isAdLabelVisible();
            }
            // The visibility is inverted into a gone flag. With no view model, the flag starts
            // false and ends true, so the label is gone.
            adLabelGone = !adLabelGone;
        }

        // The click listener is attached only when 0x8 is set, which happens after invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {
            this.adLabel.setOnClickListener(callback);
        }
        if (adLabelFlags != 0) {
            ViewKt.setIsGone(this.adLabel, adLabelGone);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The controls receive this same object as their view model, on a new view model or a
            // full rebind.
            this.playerControls.setViewModel(viewModel);
        }
        // This runs the controls' pending work now, so their views match the view model handed to
        // them above.
        executeBindingsOn(playerControls);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending bits here or in the nested controls binding both count as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (playerControls.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites the pending bits with 0x8, which every writer's mask includes.
            mDirtyFlags = 0x8L;
        }
        // The controls are invalidated too, because executeBindingsOn only runs work that is
        // already pending there.
        playerControls.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelFieldChange((PlaybackAdOverlay.PlaybackAdViewModel) object, fieldId);
            case 1:
                return onPlayerControlsFieldChange((PlayerControlsBinding) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelFieldChange(PlaybackAdOverlay.PlaybackAdViewModel ViewModel, int fieldId) {
        // _all sets 0x1, which also hands the view model to the controls again, while
        // adLabelVisible sets 0x4 and rewrites only the label's visibility.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BindingIds.adLabelVisible) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onPlayerControlsFieldChange(PlayerControlsBinding PlayerControlsBinding, int fieldId) {
        // 0x2 keeps hasPendingBindings true until the next pass, which then runs the controls'
        // pending work through executeBindingsOn.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is forwarded so the included controls observe under the same lifecycle as this
        // binding.
        playerControls.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false, so callers can tell that this layout has no such variable.
        if (BindingIds.viewModel == variableId) {
            setViewModel((PlaybackAdOverlay.PlaybackAdViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void _internalCallbackOnClick(int locationInListView, View view) {
        // localize variables for thread safety
        PlaybackAdOverlay.PlaybackAdViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = false;



        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
            // A click on the label while no view model is bound does nothing.
            viewModel.onAdLabelClick();
        }
    }

}
