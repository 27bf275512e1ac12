/*
 * Binds a VideoViewHolder.ViewModel to the video chunk layout. The bound parts are a preview image
 * loaded through BindingAdapters.loadImage, a duration text, a caption text, and a click listener
 * on the RelativeLayout that calls the model's handleClick. setViewModel and property-change
 * events set bits in mDirtyFlags. executeBindings then calls only the model getters and view
 * setters whose bits are set. The initial-bind bit 0x40 also starts the loading animation and puts
 * a text shadow on the duration text. One OnClickListenerImpl is kept and repointed at the current
 * model on each pass.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.VideoViewHolder;

public class BodyChunkVideoBindingImpl extends BodyChunkVideoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.RelativeLayout mboundView1;
    private final android.widget.ImageView mboundView3;
    private final com.scopely.fontain.views.FontTextView mboundView4;
    private final com.scopely.fontain.views.FontTextView mboundView5;
    // listeners
    private OnClickListenerImpl mViewModelHandleClickAndroidViewViewOnClickListener;

    public BodyChunkVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns 6 views by tag index: 0 is the root LinearLayout, 1 the clickable
        // RelativeLayout, 2 the loading indicator, 3 the image, 4 the duration text and 5 the
        // caption text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BodyChunkVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] goes to the base constructor, so it lands in the public loadingIndicator
        // field. The 1 is the single observed slot, which holds the view model.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[2]
            );
        this.loadingIndicator.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.scopely.fontain.views.FontTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.scopely.fontain.views.FontTextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the initial-bind bit and is part of every mask in executeBindings. This
                // one bit therefore refreshes the image, both texts, the listener, the shadow and
                // the animation.
                mDirtyFlags = 0x40L;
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
        // 13 is the variable id this class treats as viewModel, matching the id passed to
        // notifyPropertyChanged in setViewModel. Other ids return false.
        if (13 == variableId) {
            setViewModel((com.elrito.techtoday.slides.content.chunks.VideoViewHolder.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(VideoViewHolder.ViewModel ViewModel) {
        // Re-registering slot 0 moves change tracking from any previous model to this one. With
        // null, nothing is observed.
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
                return onChangeViewModel((com.elrito.techtoday.slides.content.chunks.VideoViewHolder.ViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.elrito.techtoday.slides.content.chunks.VideoViewHolder.ViewModel ViewModel, int fieldId) {
        // Id 0 is a whole-object change and is marked like a new model. Ids 71, 36 and 66 set bits
        // 0x2, 0x4 and 0x8, which all feed the image load. Id 70 sets 0x10, which drives the
        // duration, and id 53 sets 0x20, which drives the caption.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 66) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 70) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 53) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Returning false tells the caller that this binding ignores that property.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and the flags are cleared under the lock, so a change arriving
            // mid-pass sets new bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elrito.techtoday.slides.content.chunks.VideoViewHolder.ViewModel viewModel = mViewModel;
        java.lang.String imageUrl = null;
        java.lang.String viewModelVideoDuration = null;
        int imageHeight = 0;
        java.lang.String viewModelVideoCaption = null;
        int imageWidth = 0;
        android.view.View.OnClickListener viewModelHandleClickAndroidViewViewOnClickListener = null;

        // 0x7f is the union of all seven bits. Inside it, each read is guarded by the mask of the
        // setter that uses it. For example, a duration-only change (0x10) calls getVideoDuration
        // and nothing else.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x4f is the model bit, the three image bits and the initial bind. The same mask
            // guards url, width and height, so a change to any one of them rereads all three
            // before loadImage.
            if ((dirtyFlags & 0x4fL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.videoImageUrl
                        imageUrl = viewModel.getVideoImageUrl();
                    }
            }
            if ((dirtyFlags & 0x4fL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.imageWidth
                        imageWidth = viewModel.getImageWidth();
                    }
            }
            if ((dirtyFlags & 0x4fL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.imageHeight
                        imageHeight = viewModel.getImageHeight();
                    }
            }
            if ((dirtyFlags & 0x51L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.videoDuration
                        viewModelVideoDuration = viewModel.getVideoDuration();
                    }
            }
            // 0x41 is only the model bit or the initial bind, because the listener depends on
            // which model is set, not on its properties.
            if ((dirtyFlags & 0x41L) != 0) {

                if (viewModel != null) {
                    // read viewModel.handleClick(android.view.View)
                    if (mViewModelHandleClickAndroidViewViewOnClickListener == null) {
                        mViewModelHandleClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // setValue returns the listener itself for a non-null model. With no model,
                    // the local stays null and the view's click listener is cleared.
                    viewModelHandleClickAndroidViewViewOnClickListener = mViewModelHandleClickAndroidViewViewOnClickListener.setValue(viewModel);
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.videoCaption
                        viewModelVideoCaption = viewModel.getVideoCaption();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x40L) != 0) {
            // This runs on the initial bind only. The shadow colour is read from the
            // black_70_alpha resource through the duration view.
            this.loadingIndicator.setAnimation(AnimationUtils.loadAnimation(getRoot().getContext(), R.anim.animated_loading_indicator));
            com.elrito.techtoday.binding.BindingAdapters.setTextViewShadow(this.mboundView4, getColorFromResource(this.mboundView4, R.color.black_70_alpha));
        }
        if ((dirtyFlags & 0x41L) != 0) {
            this.mboundView1.setOnClickListener(viewModelHandleClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x4fL) != 0) {
            // With no model, the url is null and the width and height are 0. The
            // content_horizontal_margin dimension is passed as a float in pixels.
            com.elrito.techtoday.binding.BindingAdapters.loadImage(this.mboundView3, imageUrl, imageWidth, imageHeight, this.mboundView3.getResources().getDimension(R.dimen.content_horizontal_margin));
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // For example, with the flags at 0x10 alone, this is the only view setter that runs.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelVideoDuration);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelVideoCaption);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the model that clicks are forwarded to. onClick relies on it being non-null, and
         * executeBindings calls setValue only with a non-null model.
         */
        private com.elrito.techtoday.slides.content.chunks.VideoViewHolder.ViewModel value;
        public OnClickListenerImpl setValue(com.elrito.techtoday.slides.content.chunks.VideoViewHolder.ViewModel value) {
            this.value = value;
            // Returning null for a null value lets the result go straight to setOnClickListener to
            // clear the listener.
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
        flags 1-3 (0x2L, 0x4L, 0x8L): viewModel image properties
        flag 4 (0x10L): viewModel.videoDuration
        flag 5 (0x20L): viewModel.videoCaption
        flag 6 (0x40L): initial bind
    flag mapping end*/
}
