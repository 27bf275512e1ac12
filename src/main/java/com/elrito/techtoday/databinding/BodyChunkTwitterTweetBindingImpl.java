/*
 * Binds a TwitterTweetViewHolder.ViewModel to the tweet chunk layout. setViewModel registers the
 * model for change events and marks it dirty, and onFieldChange turns later events into dirty
 * bits. executeBindings then reads the tweet id and passes it to BindingAdapters.loadTweet on the
 * RelativeLayout. Dirty bits live in mDirtyFlags under this object's lock, and each binding pass
 * takes a snapshot and clears them. The loading animation is applied only on the pass that follows
 * construction or invalidateAll.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.TwitterTweetViewHolder;

public class BodyChunkTwitterTweetBindingImpl extends BodyChunkTwitterTweetBinding {

    /**
     * Both are null because the layout has no included layouts and no views looked up by id, so
     * mapBindings relies on the tagged views alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.RelativeLayout mboundView1;
    private final android.view.View mboundView2;

    public BodyChunkTwitterTweetBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns 3 views indexed by tag number: 0 is the FrameLayout root, 1 the
        // RelativeLayout that receives the tweet, and 2 the loading View.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BodyChunkTwitterTweetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local slot, slot 0, which holds the view model registered in
        // setViewModel.
        super(bindingComponent, root, 1);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing each tag removes the marker that mapBindings used to find the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Setting 0x4 here replaces the all-ones starting value of mDirtyFlags, so the first
        // executeBindings runs both loadTweet and the animation step.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x4, the initial-bind bit, is inside every
                // mask that executeBindings tests, so this one bit forces every step.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any dirty bit is set, which is the window between a change and the
        // executeBindings call that clears it.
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
        // 13 is the variable id this class treats as viewModel, the same id that setViewModel
        // announces through notifyPropertyChanged. Any other id returns false, so the caller can
        // tell that nothing was set.
        if (13 == variableId) {
            setViewModel((com.elrito.techtoday.slides.content.chunks.TwitterTweetViewHolder.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(TwitterTweetViewHolder.ViewModel ViewModel) {
        // Slot 0 is re-registered to the new model, so change events from a previous model stop
        // arriving here. A null model just leaves the slot empty.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        // requestRebind schedules executeBindings rather than running it, so several setter calls
        // in a row collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.elrito.techtoday.slides.content.chunks.TwitterTweetViewHolder.ViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.elrito.techtoday.slides.content.chunks.TwitterTweetViewHolder.ViewModel ViewModel, int fieldId) {
        // Field id 0 reports a change to the whole object and sets the same bit as swapping the
        // model. Id 56 sets bit 0x2. Any other id returns false, telling the caller that nothing
        // here depends on it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a change that lands during binding
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elrito.techtoday.slides.content.chunks.TwitterTweetViewHolder.ViewModel viewModel = mViewModel;
        java.lang.Long viewModelTweetId = null;

        // 0x7 covers the model bit, bit 0x2 and the initial bind. With no model, the id stays null
        // and loadTweet receives null.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.tweetId
                    viewModelTweetId = viewModel.getTweetId();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            com.elrito.techtoday.binding.BindingAdapters.loadTweet(this.mboundView1, viewModelTweetId);
        }
        // Only the initial bind sets the animation. For example, after setViewModel the flags are
        // 0x1, and 0x1 & 0x4 is 0, so only loadTweet runs.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView2.setAnimation(AnimationUtils.loadAnimation(getRoot().getContext(), R.anim.animated_loading_indicator));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.tweetId
        flag 2 (0x4L): initial bind
    flag mapping end*/
}
