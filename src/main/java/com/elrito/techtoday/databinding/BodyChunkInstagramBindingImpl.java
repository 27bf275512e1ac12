/*
 * Binds an OembedViewModel to the body_chunk_instagram views through a dirty-bit scheme. Setting
 * the model or receiving a property callback ORs a bit into mDirtyFlags under the object lock and
 * asks for a rebind. executeBindings then copies and clears the bits, reads the url and calls
 * InstagramViewHolder.instagramImage with the web view, the url and the content horizontal margin.
 * Bit 0x4, which the constructor sets through invalidateAll, is the only path that attaches the
 * loading animation.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elrito.android.webbrowser.LollipopWebView;
import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.OembedViewModel;

public class BodyChunkInstagramBindingImpl extends BodyChunkInstagramBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    /**
     * All bits start set, so pending bindings are reported from construction until invalidateAll
     * replaces them with 0x4.
     */
    private long mDirtyFlags = -1L;

    public BodyChunkInstagramBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three views are mapped: the root RelativeLayout at index 0, the loading indicator at
        // index 1 and the web view at index 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BodyChunkInstagramBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field is declared, and the view model occupies slot 0.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            , (LollipopWebView) bindings[2]
            );
        this.loadingIndicator.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.webviewContent.setTag(null);
        // Registers this binding on the root view once the layout tags have been cleared from the
        // mapped views.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces whatever bits were pending with 0x4. That bit falls inside the 0x7
                // mask, so a full invalidation also reloads the url.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 13 is the only one handled. Other ids report false.
        if (13 == variableId) {
            setViewModel((com.elrito.techtoday.slides.content.chunks.OembedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(OembedViewModel ViewModel) {
        // Re-targets the slot 0 listener from the previous model to this one, so its property
        // changes are routed to onFieldChange.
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
                return onChangeViewModel((com.elrito.techtoday.slides.content.chunks.OembedViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(OembedViewModel ViewModel, int fieldId) {
        // Id 0 flags the whole model (0x1). Id 67 flags the url (0x2). Unknown ids return false
        // and schedule nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 67) {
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
            // Taking and zeroing the bits in one locked step keeps a change made while binding
            // runs from being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelUrl = null;
        com.elrito.techtoday.slides.content.chunks.OembedViewModel viewModel = mViewModel;

        // For example, setViewModel leaves 0x1, which passes this mask but not 0x4, so the url is
        // refreshed without restarting the animation.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.url
                    viewModelUrl = viewModel.getUrl();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.loadingIndicator.setAnimation(android.view.animation.AnimationUtils.loadAnimation(getRoot().getContext(), R.anim.animated_loading_indicator));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // When the model is null, viewModelUrl stays null and that null is passed on to
            // instagramImage.
            com.elrito.techtoday.slides.content.chunks.InstagramViewHolder.instagramImage(this.webviewContent, viewModelUrl, this.webviewContent.getResources().getDimension(R.dimen.content_horizontal_margin));
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.url
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
