/*
 * Fills the full-screen playback binding from an inflated view tree without binding any data. The
 * static VIEW_IDS table maps four view ids to binding slots, and mapBindings gathers the views
 * into five slots. The constructor hands those views to the base class, and executeBindings only
 * clears the dirty flags.
 */
package com.elrito.android.videoplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.videoplayer.VideoPlayerIds;

/**
 * No variables: the views are found by id and nothing is bound, so 0x1 only marks full
 * invalidation.
 */
public class FullscreenPlaybackBindingImpl extends FullscreenPlaybackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        INCLUDES = null;
        // Slot 0 is left for the root container; each of the four ids gets its own slot from 1 to
        // 4, matching the indexes the constructor reads.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(VideoPlayerIds.video_surface, 1);
        VIEW_IDS.put(VideoPlayerIds.shutter, 2);
        VIEW_IDS.put(VideoPlayerIds.loading_indicator, 3);
        VIEW_IDS.put(VideoPlayerIds.video_overlay, 4);
    }

    @NonNull
    private final android.widget.FrameLayout container;

    private long mDirtyFlags = -1L;

    public FullscreenPlaybackBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }

    private FullscreenPlaybackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is registered, so onFieldChange never has a slot
        // to handle.
        super(bindingComponent, root, 0
                , (com.elrito.android.ui.view.LoadingIndicator) bindings[3]
                , (android.view.View) bindings[2]
                , (android.widget.FrameLayout) bindings[4]
                , (com.galsavio.android.uvp.player.ui.SurfaceView) bindings[1]
        );
        this.container = (android.widget.FrameLayout) bindings[0];
        // Clears the root container's tag that mapBindings used to find it.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is the whole pass, so hasPendingBindings turns false after the
            // first rebind.
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
