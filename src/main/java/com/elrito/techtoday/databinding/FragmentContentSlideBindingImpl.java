/*
 * Connects a content slide view model to the top image, the share button and a loading indicator
 * view. setViewModel and change notices from the model set bits in mDirtyFlags and request a
 * rebind. executeBindings swaps those bits out under the lock and uses masks to choose what to
 * update. Bit 0x1 marks a new model, 0x2 a change to the watched field, and 0x4 a full refresh.
 * One OnClickListenerImpl is kept across passes and repointed at the current model, so clicks
 * reach the model bound most recently.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrito.android.ui.databinding.ImageView;
import com.elrito.techtoday.R;
import com.elrito.techtoday.lib.widget.AnimatedImageView;
import com.elrito.techtoday.slides.ContentSlideFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentContentSlideBindingImpl extends FragmentContentSlideBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the list has an id entry, slot 4; the other slots are not mapped by id here.
        sViewsWithIds.put(R.id.chunked_content, 4);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final View mboundView1;
    // listeners
    private OnClickListenerImpl mViewModelShareButtonClickedAndroidViewViewOnClickListener;

    public FragmentContentSlideBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentContentSlideBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // One local field, slot 0, holds the observed view model; array slots 4, 3 and 2 become
        // the list, the share button and the top image.
        super(component, root, 1
            , (RecyclerView) bindings[4]
            , (FloatingActionButton) bindings[3]
            , (AnimatedImageView) bindings[2]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        // The share button and top image also have their binding tags cleared once they are held.
        this.shareButton.setTag(null);
        this.topImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit in the animation mask, so the loading animation is set only
                // on this full refresh, never on a model change.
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
        // Ids other than 13 are rejected with false.
        if (13 == variableId) {
            setViewModel((ContentSlideFragment.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ContentSlideFragment.ViewModel ViewModel) {
        // Moves the change listener to the new model before storing it, so that notices from the
        // old model no longer mark this binding dirty.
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
                return onChangeViewModel((ContentSlideFragment.ViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Id 0 is treated like a new model (bit 0x1). Id 32 sets 0x2, which lies only in mask 0x7, so
     * it reloads the image but leaves the click listener alone.
     */
    private boolean onChangeViewModel(ContentSlideFragment.ViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 32) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelContentImageUrl = null;
        com.elrito.techtoday.slides.ContentSlideFragment.ViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelShareButtonClickedAndroidViewViewOnClickListener = null;
        android.view.animation.Animation mboundView1AndroidAnimationAnimationUtilsLoadAnimationMboundView1GetContextR2AnimAnimatedLoadingIndicator = null;

        // Example: after a change on field 32, dirtyFlags is 0x2. It passes 0x7, so the image URL
        // is read again, but fails 0x5 and 0x4, so the listener and animation are left untouched.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.contentImageUrl
                    viewModelContentImageUrl = viewModel.getContentImageUrl();
                }
            // With a null model the local listener stays null, and the later setOnClickListener
            // call clears any earlier listener.
            if (((dirtyFlags & 0x5L) != 0) && (viewModel != null)) {
                // read viewModel::shareButtonClicked
                viewModelShareButtonClickedAndroidViewViewOnClickListener = (((mViewModelShareButtonClickedAndroidViewViewOnClickListener == null) ? (mViewModelShareButtonClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelShareButtonClickedAndroidViewViewOnClickListener).setValue(viewModel));
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // loading indicator animation
            mboundView1AndroidAnimationAnimationUtilsLoadAnimationMboundView1GetContextR2AnimAnimatedLoadingIndicator = AnimationUtils.loadAnimation(getRoot().getContext(), R.anim.animated_loading_indicator);
        }
        // A newly loaded animation object is attached on each full refresh.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setAnimation(mboundView1AndroidAnimationAnimationUtilsLoadAnimationMboundView1GetContextR2AnimAnimatedLoadingIndicator);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.shareButton.setOnClickListener(viewModelShareButtonClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs for any of the three bits; with a null model a null URL is passed.
            ImageView.loadImageFromUrl(this.topImage, viewModelContentImageUrl, null, null, null, null, null);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener {
        private ContentSlideFragment.ViewModel value;

        /**
         * Returns null for a null value, so the caller installs no listener at all instead of one
         * with no model behind it.
         */
        public OnClickListenerImpl setValue(ContentSlideFragment.ViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Calls into the model stored by the last setValue; the listener is installed only
            // when that value was non-null.
            this.value.shareButtonClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
