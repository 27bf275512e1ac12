/*
 * Binds a YouTube video content chunk's view model to a layout holding a loading indicator, a
 * tappable container, a play button and a thumbnail view. Setting the view model registers it as
 * observable local field 0 and sets a dirty bit. Property changes reported through onFieldChange
 * set further bits. executeBindings later copies and clears the bits and reapplies only the view
 * updates whose bits are set. mDirtyFlags is the shared state, guarded by synchronizing on the
 * instance, and the constructor's invalidateAll makes the first pass include the one-time loading
 * animation.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.binding.BindingAdapters;

public class LayoutContentBodyChunkYoutubeVideoBindingImpl extends LayoutContentBodyChunkYoutubeVideoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The play button gets binding slot 4 through this id table so mapBindings can find it. It
        // is handed to the superclass but never bound to data in executeBindings.
        sViewsWithIds.put(R.id.youtube_play_button, 4);
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.RelativeLayout mboundView1;
    // listeners
    private OnClickListenerImpl mViewModelHandleClickAndroidViewViewOnClickListener;

    public LayoutContentBodyChunkYoutubeVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 5 is the size of the bindings array, indices 0 to 4, matching the casts in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutContentBodyChunkYoutubeVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields; only the view model, as field 0, is ever
        // registered.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.youtube.player.YouTubeThumbnailView) bindings[3]
            );
        // Tags that mark views for mapBindings are cleared once the views have been captured.
        this.loadingIndicator.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.youtubeVideoThumbnail.setTag(null);
        setRootTag(root);
        // This sets the full-invalidation bit, so the first executeBindings runs every step,
        // including the animation that only that bit triggers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces the all-ones starting value, and 0x4 falls
                // inside both the 0x5 and 0x7 masks, so every step still runs.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 13 is the viewModel variable id, the same id notified in setViewModel; any other id
        // returns false so the caller knows the value was not taken.
        if (13 == variableId) {
            setViewModel((com.elrito.techtoday.slides.content.chunks.YoutubeVideoViewHolder.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.elrito.techtoday.slides.content.chunks.YoutubeVideoViewHolder.ViewModel ViewModel) {
        // updateRegistration moves the observer from the previous view model to this one as local
        // field 0, so its later property changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.elrito.techtoday.slides.content.chunks.YoutubeVideoViewHolder.ViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated BR ids
    private boolean onChangeViewModel(com.elrito.techtoday.slides.content.chunks.YoutubeVideoViewHolder.ViewModel ViewModel, int fieldId) {
        // fieldId 0 reports that all properties changed, so it is treated like a new view model
        // (bit 0x1). Unrecognised ids return false, and no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and gets another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelYoutubeVideoId = null;
        android.view.View.OnClickListener viewModelHandleClickAndroidViewViewOnClickListener = null;
        com.elrito.techtoday.slides.content.chunks.YoutubeVideoViewHolder.ViewModel viewModel = mViewModel;

        // Example: a change of the video id alone (0x2) rereads the id but builds no listener and
        // leaves the container alone, because 0x2 & 0x5 is 0.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read ViewModel.youtubeVideoId
                    viewModelYoutubeVideoId = viewModel.getYoutubeVideoId();
                }
                // One listener instance is reused and pointed at the current view model. setValue
                // returns null for a null model, so the container then has no listener.
                if (((dirtyFlags & 0x5L) != 0) && (viewModel != null)) {
                    // listener for ViewModel.handleClick(android.view.View)
                    viewModelHandleClickAndroidViewViewOnClickListener = (((mViewModelHandleClickAndroidViewViewOnClickListener == null) ? (mViewModelHandleClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelHandleClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only the full-invalidation bit starts the animation, so property changes never
            // restart it.
            this.loadingIndicator.setAnimation(AnimationUtils.loadAnimation(getRoot().getContext(), R.anim.animated_loading_indicator));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView1.setOnClickListener(viewModelHandleClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With a null view model, the adapter receives a null video id.
            BindingAdapters.loadYouTubeThumbnail(this.youtubeVideoThumbnail, viewModelYoutubeVideoId);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.elrito.techtoday.slides.content.chunks.YoutubeVideoViewHolder.ViewModel value;
        public OnClickListenerImpl setValue(com.elrito.techtoday.slides.content.chunks.YoutubeVideoViewHolder.ViewModel value) {
            this.value = value;
            // Returning null for a null model keeps a listener without a target from being
            // attached.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.handleClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.youtubeVideoId
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
