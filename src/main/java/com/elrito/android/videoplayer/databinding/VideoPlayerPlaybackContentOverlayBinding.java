/*
 * Binds the content view model to the content overlay by writing its title into the title view and
 * passing the same view model to the included media controls. setViewModel and property callbacks
 * set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits,
 * writes the controls' view model and the title, and runs the controls' pending bindings. The bits
 * are 0x1 for a new view model, 0x2 for a controls binding change, 0x4 for a title change and 0x8
 * for a full rebind.
 */
package com.elrito.android.videoplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.elrito.android.videoplayer.BindingIds;
import com.elrito.android.videoplayer.LayoutIds;
import com.elrito.android.videoplayer.controls.PlaybackContentOverlay;

public class VideoPlayerPlaybackContentOverlayBinding extends PlaybackContentOverlayBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The three slots are the root at 0, the title at 1, and the included media controls
        // layout at 2, and no views are mapped by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"video_player_media_controls"}, new int[]{2}, new int[]{LayoutIds.video_player_media_controls});
        sViewsWithIds = null;
    }

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1;

    public VideoPlayerPlaybackContentOverlayBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private VideoPlayerPlaybackContentOverlayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (PlayerControlsBinding) bindings[2]
                , (AppCompatTextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // mapBindings has already located these views, so their binding tags are cleared before
        // the root is tied to this binding.
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // This is the last constructor step, so the first pass writes the title and the controls
        // from whatever view model is set by then.
        invalidateAll();
    }

    public void setViewModel(PlaybackContentOverlay.PlaybackContentViewModel ViewModel) {
        // Slot 0 is the view model, so its property callbacks arrive at onFieldChange case 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so changes that arrive during this pass
        // set fresh bits for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlaybackContentOverlay.PlaybackContentViewModel viewModel = this.viewModel;
        String viewModelTitle = null;
        // 0xd is view model (0x1), title (0x4) and full rebind (0x8).
        long titleFlags = dirtyFlags & 0xdL;

        // With no view model, the title stays null and null is still passed to setText when these
        // bits are set.
        if (titleFlags != 0 && viewModel != null) {
            viewModelTitle = viewModel.getTitle();
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The controls receive this same object as their view model, on a new view model or a
            // full rebind only.
            this.playerControls.setViewModel(viewModel);
        }
        if (titleFlags != 0) {
            TextViewBindingAdapter.setText(this.title, viewModelTitle);
        }
        // This runs the controls' pending work now, so their views match the view model handed to
        // them above.
        executeBindingsOn(playerControls);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            // This overwrites the pending bits with 0x8, which both the title mask and the
            // controls mask include.
            mDirtyFlags = 0x8L;
        }
        playerControls.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelFieldChange((PlaybackContentOverlay.PlaybackContentViewModel) object, fieldId);
            case 1:
                return onPlayerControlsFieldChange((PlayerControlsBinding) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelFieldChange(PlaybackContentOverlay.PlaybackContentViewModel ViewModel, int fieldId) {
        // _all sets 0x1, which rewrites both the title and the controls' view model, while a title
        // change sets 0x4 and rewrites only the title.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BindingIds.title) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onPlayerControlsFieldChange(PlayerControlsBinding PlayerControlsBinding, int fieldId) {
        // 0x2 keeps hasPendingBindings true until the next pass, which runs the controls' pending
        // work through executeBindingsOn.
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
            setViewModel((PlaybackContentOverlay.PlaybackContentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
