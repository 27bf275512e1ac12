/*
 * Binds an OembedViewModel to the Vimeo chunk layout. It passes the model's url and the
 * content_horizontal_margin dimension to VimeoViewHolder.vimeoVideo on the web view. Model swaps
 * and property events set bits in mDirtyFlags, which executeBindings snapshots and clears. The web
 * view is reloaded whenever any of the three bits is set, while the loading animation starts only
 * on the initial bind.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.OembedViewModel;

public class BodyChunkVimeoBindingImpl extends BodyChunkVimeoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public BodyChunkVimeoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns 3 views by tag index: 0 is the root RelativeLayout, 1 the loading
        // indicator and 2 the web view. The last two go to the base class fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BodyChunkVimeoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            , (com.elrito.android.webbrowser.LollipopWebView) bindings[2]
            );
        this.loadingIndicator.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.webviewContent.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x4, the initial-bind bit, which both branches
        // of executeBindings test.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 13 is the viewModel variable id, the same id that setViewModel sends to
        // notifyPropertyChanged. Other ids return false.
        if (13 == variableId) {
            setViewModel((com.elrito.techtoday.slides.content.chunks.OembedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(OembedViewModel ViewModel) {
        // Moves the change registration to the new model, so events from a replaced model are no
        // longer received.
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
    private boolean onChangeViewModel(com.elrito.techtoday.slides.content.chunks.OembedViewModel ViewModel, int fieldId) {
        // Id 0 is a whole-object change and is treated like a new model. Id 67 sets 0x2. Any other
        // property returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 67) {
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
            // Taking and clearing the flags under the lock keeps changes that arrive during the
            // pass for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelUrl = null;
        com.elrito.techtoday.slides.content.chunks.OembedViewModel viewModel = mViewModel;

        // With no model, the url stays null and vimeoVideo is still called with null.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.url
                    viewModelUrl = viewModel.getUrl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // Only on the initial bind: for example, a change to bit 0x2 leaves 0x2 & 0x4 equal to
            // 0, so vimeoVideo runs again but the animation is not reapplied.
            this.loadingIndicator.setAnimation(AnimationUtils.loadAnimation(getRoot().getContext(), R.anim.animated_loading_indicator));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            com.elrito.techtoday.slides.content.chunks.VimeoViewHolder.vimeoVideo(this.webviewContent, viewModelUrl, this.webviewContent.getResources().getDimension(R.dimen.content_horizontal_margin));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.url
        flag 2 (0x4L): initial bind
    flag mapping end*/
}
