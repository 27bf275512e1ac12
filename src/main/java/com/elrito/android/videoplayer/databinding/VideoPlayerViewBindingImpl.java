/*
 * Concrete binding for the video player layout. The constructor maps eight slots, hands the seven
 * child views to the base class and keeps the root container. A model set through setViewModel is
 * watched as local field 0. A whole-model change sets bit 0x1, an imageUrl change sets 0x2 and a
 * full invalidation sets 0x4. executeBindings snapshots and clears these bits, and if any of them
 * was set it loads the model's image URL into the thumbnail.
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
import com.elrito.android.videoplayer.VideoPlayerView;

public class VideoPlayerViewBindingImpl extends VideoPlayerViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        INCLUDES = null;
        // Slots 2 to 7 are found by view id. Slot 0 is the root and slot 1, the thumbnail, is
        // found through its binding tag.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(VideoPlayerIds.ad_container, 2);
        VIEW_IDS.put(VideoPlayerIds.video_surface, 3);
        VIEW_IDS.put(VideoPlayerIds.video_subtitles, 4);
        VIEW_IDS.put(VideoPlayerIds.shutter, 5);
        VIEW_IDS.put(VideoPlayerIds.loading_indicator, 6);
        VIEW_IDS.put(VideoPlayerIds.video_overlay, 7);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;

    // General
    private long mDirtyFlags = -1L;

    public VideoPlayerViewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, matching the highest index 7 above plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
    }

    private VideoPlayerViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the base constructor's parameters, not the slot numbers: the
        // ad container is slot 2, while the surface is slot 3 but comes last.
        super(bindingComponent, root, 1
                , (android.widget.FrameLayout) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (com.elrito.android.ui.view.LoadingIndicator) bindings[6]
                , (android.view.View) bindings[5]
                , (android.widget.FrameLayout) bindings[7]
                , (com.galsavio.android.uvp.player.ui.SubtitleView) bindings[4]
                , (com.galsavio.android.uvp.player.ui.SurfaceView) bindings[3]
        );
        // Only the tagged views need their tag cleared; views found by id were never tagged for
        // mapping.
        this.thumbnail.setTag(null);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        // Marks the root as owned by this binding, then queues the first full pass through
        // invalidateAll.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is inside mask 0x7, so the first pass always loads the thumbnail, with a
                // null URL if no model is set.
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
        // Returns false for any id other than BR.viewModel.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((VideoPlayerView.VideoMetadataBinding) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable VideoPlayerView.VideoMetadataBinding viewModel) {
        // Registers the model as local field 0 so its property changes reach onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is enough for a reload because executeBindings tests all three bits
            // together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Defers the work to a scheduled executeBindings call, so repeated setter calls share one
        // pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only registered observable; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onViewModelChange((VideoPlayerView.VideoMetadataBinding) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChange(VideoPlayerView.VideoMetadataBinding ViewModel, int fieldId) {
        // Returning true from either branch asks the base class for a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId ==
            BR.imageUrl) {
            synchronized(this) {
                // Separate from 0x1, but the single 0x7 mask below treats both the same.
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
            // Reading and zeroing in one locked step keeps flags set by another thread during this
            // pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelImageUrl = null;
        VideoPlayerView.VideoMetadataBinding viewModel = this.viewModel;


        // Mask 0x7 covers all three bits, so any change at all reads the URL again; a null model
        // leaves the URL null.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.imageUrl
                    viewModelImageUrl = viewModel.getImageUrl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: an imageUrl change sets 0x2; 0x2 & 0x7 is nonzero, so the thumbnail is
            // reloaded with the new URL and the fixed arguments 25 and 100.
            com.elrito.android.ui.databinding.ImageView.loadImageFromUrl(this.thumbnail, viewModelImageUrl, null, null, 25, 100, null);
        }
    }
}
