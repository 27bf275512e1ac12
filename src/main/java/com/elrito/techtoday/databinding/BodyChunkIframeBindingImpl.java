/*
 * Binds an iframe chunk's view model to a web view shown under a loading indicator. Any change to
 * the model or to one of its observed properties sets a dirty bit and requests a rebind.
 * executeBindings then reads the frame width, height and URL together and passes them in one
 * loadWebViewFromUrl call. Bit 0x10, set by invalidateAll from the constructor, also starts the
 * loading animation.
 */
package com.elrito.techtoday.databinding;

import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.elrito.techtoday.R;
import com.elrito.techtoday.binding.BindingAdapters;

public class BodyChunkIframeBindingImpl extends BodyChunkIframeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // state
    private long mDirtyFlags = -1L;

    public BodyChunkIframeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three bound views: the root layout at index 0, the loading indicator at 1 and the web
        // view at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BodyChunkIframeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, slot 0, holds the view model.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            , (com.elrito.android.webbrowser.LollipopWebView) bindings[2]
            );
        this.loadingIndicator.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.webviewContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside mask 0x1f, so a full invalidation both reloads the web view and
                // restarts the animation.
                mDirtyFlags = 0x10L;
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
        // Only id 13 sets the view model; other ids return false.
        if (13 == variableId) {
            setViewModel((com.elrito.techtoday.slides.content.chunks.IFrameViewHolder.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.elrito.techtoday.slides.content.chunks.IFrameViewHolder.ViewModel ViewModel) {
        // Re-targets the slot-0 observer so later property changes on this model reach
        // onFieldChange.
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
                return onChangeViewModel((com.elrito.techtoday.slides.content.chunks.IFrameViewHolder.ViewModel) object, fieldId);
        }
        return false;
    }
    // maps the id of the changed view model property to its dirty bit
    private boolean onChangeViewModel(com.elrito.techtoday.slides.content.chunks.IFrameViewHolder.ViewModel ViewModel, int fieldId) {
        // Ids 48, 62 and 45 set bits 0x2, 0x4 and 0x8. Any of them, like id 0, falls in mask 0x1f,
        // so the web view is reloaded with all three values. Other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 62) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the mask under the lock keeps changes made during binding for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int frameWidth = 0;
        java.lang.String webViewUrl = null;
        com.elrito.techtoday.slides.content.chunks.IFrameViewHolder.ViewModel viewModel = mViewModel;
        int frameHeight = 0;

        if ((dirtyFlags & 0x1fL) != 0) {



                // With a null model the URL stays null and both sizes stay 0, and these are still
                // passed to loadWebViewFromUrl.
                if (viewModel != null) {
                    // read viewModel.frameWidth
                    frameWidth = viewModel.getFrameWidth();
                    // read viewModel.frameHeight
                    frameHeight = viewModel.getFrameHeight();
                    // read viewModel.webViewUrl
                    webViewUrl = viewModel.getWebViewUrl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            this.loadingIndicator.setAnimation(AnimationUtils.loadAnimation(getRoot().getContext(), R.anim.animated_loading_indicator));
        }
        if ((dirtyFlags & 0x1fL) != 0) {

            // The horizontal content margin goes in as pixels from getDimension, next to the frame
            // size.
            BindingAdapters.loadWebViewFromUrl(this.webviewContent, webViewUrl, frameWidth, frameHeight, this.webviewContent.getResources().getDimension(R.dimen.content_horizontal_margin));
        }
    }
}
