/*
 * Keeps the Facebook post chunk views in step with its OembedViewModel through dirty bits.
 * setViewModel, changes the view model reports, and invalidateAll each set a bit in mDirtyFlags
 * and ask for a rebind; executeBindings later takes and clears the bits in one synchronized step
 * and updates only the views those bits cover. The view model is observed as local field 0, so its
 * notifications reach onFieldChange, and 13 is the id under which the view model is set and
 * announced.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elrito.android.webbrowser.LollipopWebView;
import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.OembedViewModel;

public class BodyChunkFacebookPostBindingImpl extends BodyChunkFacebookPostBinding {

    /**
     * Both null: the layout includes no other layouts and has no views that are looked up by id
     * alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    /**
     * -1 sets every bit, so the binding counts as pending from the start; the constructor's
     * invalidateAll then narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public BodyChunkFacebookPostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 is the number of slots that mapBindings fills: the root layout at 0, loadingIndicator
        // at 1 and webviewContent at 2, as the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BodyChunkFacebookPostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            , (LollipopWebView) bindings[2]
            );
        // Once the fields hold the views, their binding tags are cleared.
        this.loadingIndicator.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.webviewContent.setTag(null);
        // Stores this binding on the root view, so a later lookup from that view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: a full refresh passes every 0x7 test in
                // executeBindings, and 0x4 is the only bit that sets the loading animation.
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
        // Any id other than 13 leaves the binding unchanged and returns false.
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
        // Moves the observation from the old view model to the new one, so url changes from it
        // arrive as local field 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        // requestRebind schedules executeBindings instead of running it at once, so several
        // changes in a row are applied in one pass.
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
        // Field id 0 means every property changed and is handled like a new view model (bit 0x1);
        // id 67 is the url (0x2). Any other id returns false and sets no bit.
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
        // Reading and zeroing the flags under the lock means a change that arrives during this
        // pass sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelUrl = null;
        com.elrito.techtoday.slides.content.chunks.OembedViewModel viewModel = mViewModel;

        // Any of view model, url or full refresh rereads the url. A null view model leaves it
        // null, and null is still passed to facebookPost.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.url
                    viewModelUrl = viewModel.getUrl();
                }
        }
        // The animation is set only on a full refresh. Example: setViewModel alone leaves
        // dirtyFlags at 0x1, which passes the 0x7 tests but not this 0x4 test, so only the post is
        // reloaded.
        if ((dirtyFlags & 0x4L) != 0) {
            this.loadingIndicator.setAnimation(android.view.animation.AnimationUtils.loadAnimation(getRoot().getContext(), R.anim.animated_loading_indicator));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The margin is read as pixels from content_horizontal_margin on each pass and is
            // passed along with the url.
            com.elrito.techtoday.slides.content.chunks.FacebookPostViewHolder.facebookPost(this.webviewContent, viewModelUrl, this.webviewContent.getResources().getDimension(R.dimen.content_horizontal_margin));
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.url
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
