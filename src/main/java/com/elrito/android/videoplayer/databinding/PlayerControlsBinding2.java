/*
 * Binds a tap-to-play overlay layout to a TapToPlayViewModel and forwards that model into an
 * included play/pause control binding. A setter or a property-change callback sets bits in
 * mDirtyFlags, and executeBindings later reads and clears them under the instance lock. It then
 * loads the model's image URL into the image view and passes the model to the included binding.
 * The included binding is invalidated, checked for pending work, given the lifecycle owner and
 * executed together with this one. Dirty bits: 0x1 is the included binding, 0x2 is a new or wholly
 * changed model, 0x4 is imageUrl, and 0x8 is the full invalidation.
 */
package com.elrito.android.videoplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elrito.android.videoplayer.BR;
import com.elrito.android.videoplayer.LayoutIds;

public class PlayerControlsBinding2 extends PlayerOverlayBinding {

    /**
     * Declares the included layout: binding slot 2 of the root is filled by inflating
     * video_player_basic_media_controls, and mapBindings receives this.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        // Sized for the three binding slots used below: 0 is the container, 1 is the image view
        // and 2 is the include.
        INCLUDES = new ViewDataBinding.IncludedLayouts(3);
        INCLUDES.setIncludes(
                0,
                new String[] {"video_player_basic_media_controls"},
                new int[] {2},
                new int[] {LayoutIds.video_player_basic_media_controls});
        // No views are located by id here, so every slot comes from layout tags or the include
        // table.
        VIEW_IDS = null;
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    /**
     * Reached through binding slot 1; executeBindings is its only writer.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView imageView;

    // General
    private long mDirtyFlags = -1L;

    public PlayerControlsBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns a 3-element array indexed by slot;
        // the private constructor then casts each entry to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }

    private PlayerControlsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count because two observables are watched: the included
        // binding at local id 0 and the view model at local id 1.
        super(bindingComponent, root, 2
                , (com.elrito.android.videoplayer.databinding.PlayPauseButtonBinding) bindings[2]
        );
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that only served to find this view during mapping.
        this.container.setTag(null);
        this.imageView = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.imageView.setTag(null);
        // Marks the root as bound by this binding, then invalidateAll schedules the first full
        // pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the initial -1 with only the full-invalidation bit 0x8, which every mask in
        // executeBindings includes.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The included binding holds its own dirty state, so it must be invalidated separately or
        // it would keep stale values.
        playPauseButton.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding or the included one has any dirty bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (playPauseButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for BR.viewModel, so callers can tell that any other variable id is
        // not declared in this layout.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.elrito.android.videoplayer.controls.TapToPlayOverlay.TapToPlayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.elrito.android.videoplayer.controls.TapToPlayOverlay.TapToPlayViewModel viewModel) {
        // Attaches the model as local field 1, so its property changes come back through
        // onFieldChange with localFieldId 1.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 falls inside both masks 0xe and 0xa, so the next pass reloads the image and
            // also pushes the model to the included binding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings instead of running it here, so several setter calls collapse
        // into one pass.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Propagates the owner so the included binding observes lifecycle-aware sources on the
        // same schedule as this one.
        super.setLifecycleOwner(lifecycleOwner);
        playPauseButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateRegistration; 0 is the included binding and 1
        // is the view model.
        switch (localFieldId) {
            case 0 :
                return onMediaControlsChange((com.elrito.android.videoplayer.databinding.PlayPauseButtonBinding) object, fieldId);
            case 1 :
                return onViewModelChange((com.elrito.android.videoplayer.controls.TapToPlayOverlay.TapToPlayViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onMediaControlsChange(com.elrito.android.videoplayer.databinding.PlayPauseButtonBinding MediaControls, int fieldId) {
        // Only a change of all fields marks the include dirty; any specific field id returns false
        // and requests no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Returning true tells the base class a rebind is needed; an unknown field id returns false.
     */
    private boolean onViewModelChange(com.elrito.android.videoplayer.controls.TapToPlayOverlay.TapToPlayViewModel ViewModel, int fieldId) {
        if (fieldId ==
            BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId ==
            BR.imageUrl) {
            synchronized(this) {
                // Bit 0x4 lies inside mask 0xe but not 0xa, so an imageUrl change only reloads the
                // image and leaves the included binding untouched.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and zeroes the flags under the lock, so a flag set by another thread during
        // this pass survives for the next one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelImageUrl = null;
        com.elrito.android.videoplayer.controls.TapToPlayOverlay.TapToPlayViewModel viewModel = this.viewModel;


        // Mask 0xe covers 0x2, 0x4 and 0x8. A null model leaves the URL null, which is still
        // passed to the loader.
        if ((dirtyFlags & 0xeL) != 0) {



                if (viewModel != null) {
                    // read viewModel.imageUrl
                    viewModelImageUrl = viewModel.getImageUrl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // Example: after setViewModel the flags are 0x2; 0x2 & 0xe is nonzero, so this runs,
            // and 0x2 & 0xa is nonzero, so the next block runs too.
            com.elrito.android.ui.databinding.ImageView.loadImageFromUrl(this.imageView, viewModelImageUrl, null, null, null, null, null);
        }
        // Mask 0xa covers 0x2 and 0x8, so a new model or a full invalidation reaches the included
        // binding.
        if ((dirtyFlags & 0xaL) != 0) {

            this.playPauseButton.setViewModel(viewModel);
        }
        // Runs the included binding's pending work now, after it has received the model above, so
        // both layouts update in the same pass.
        executeBindingsOn(playPauseButton);
    }
}
