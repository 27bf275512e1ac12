/*
 * Concrete binding for the tap-to-unmute layout. It maps the root container to slot 0 and the
 * unmute image, found by id, to slot 1. It tracks a dirty-flag word like other data bindings: 0x1
 * marks a whole-model change and 0x2 marks a full invalidation. executeBindings writes nothing to
 * any view and only clears those flags, so hasPendingBindings becomes false after a pass.
 */
package com.elrito.android.videoplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.videoplayer.BR;
import com.elrito.android.videoplayer.VideoPlayerIds;

public class TapToUnmuteBindingImpl extends TapToUnmuteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        INCLUDES = null;
        // Slot 1 is located by view id instead of by a binding tag.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(VideoPlayerIds.video_player_unmute_image, 1);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;

    // General
    private long mDirtyFlags = -1L;

    public TapToUnmuteBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root container and 1 is the unmute image registered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_IDS));
    }

    private TapToUnmuteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves local id 0 for the view model that onFieldChange handles.
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        );
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        // Tags the root with this binding before the first invalidation schedules a pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial -1 with only bit 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks under the same lock that executeBindings uses to clear the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // True only for BR.viewModel; other ids report that the variable is not part of this
        // layout.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.elrito.android.videoplayer.controls.TapToUnmuteOverlay.TapToUnmuteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.elrito.android.videoplayer.controls.TapToUnmuteOverlay.TapToUnmuteViewModel viewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 is handled; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onViewModelChange((com.elrito.android.videoplayer.controls.TapToUnmuteOverlay.TapToUnmuteViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChange(com.elrito.android.videoplayer.controls.TapToUnmuteOverlay.TapToUnmuteViewModel ViewModel, int fieldId) {
        // Only a change of all fields sets bit 0x1; a change of one named property returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to zero is the whole pass, which leaves hasPendingBindings false until the
            // next change.
            mDirtyFlags = 0;
        }
    }
}
