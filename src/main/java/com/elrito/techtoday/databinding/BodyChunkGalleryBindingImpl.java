/*
 * Binds a gallery item's view model to a layout holding a clickable frame, an image, two text
 * views and a loading indicator. Setting the model, or a change to one of its observed properties,
 * only ORs a bit into a dirty mask and requests a rebind. executeBindings later takes and clears
 * that mask under the lock. It reads just the model values whose bits are set and pushes them into
 * the views. Bit 0x40, set by invalidateAll from the constructor, marks a full refresh that also
 * starts the loading animation and applies the text shadow.
 */
package com.elrito.techtoday.databinding;

import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.elrito.techtoday.R;
import com.elrito.techtoday.binding.BindingAdapters;

public class BodyChunkGalleryBindingImpl extends BodyChunkGalleryBinding  {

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
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final com.scopely.fontain.views.FontTextView mboundView4;
    @NonNull
    private final com.scopely.fontain.views.FontTextView mboundView5;
    // listeners
    @Nullable
    private OnClickListenerImpl mViewModelHandleClickAndroidViewViewOnClickListener;
    // state
    private long mDirtyFlags = -1L;

    /**
     * The 6 is the size of the view array mapBindings fills, one slot per bound view at indices 0
     * to 5.
     */
    public BodyChunkGalleryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BodyChunkGalleryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-object slot, slot 0, which updateRegistration and
        // onFieldChange use for the view model; bindings[2] is the loading indicator handed to the
        // base class.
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
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        // Replaces the all-ones starting mask with 0x40, so the first executeBindings pass runs
        // every block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x40 lies inside every mask tested in executeBindings (0x41,
        // 0x4f, 0x51, 0x61, 0x7f), so this one bit forces a full rebind.
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 13 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (13 == variableId) {
            setViewModel((com.elrito.techtoday.slides.content.chunks.GalleryViewHolder.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.elrito.techtoday.slides.content.chunks.GalleryViewHolder.ViewModel ViewModel) {
        // Moves the slot-0 observer from the old model to the new one, so only the current model's
        // property changes reach onFieldChange.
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
                // Slot 0 is the only observed object; changes reported for any other slot are
                // ignored.
                return onChangeViewModel((com.elrito.techtoday.slides.content.chunks.GalleryViewHolder.ViewModel) object, fieldId);
        }
        return false;
    }
    // maps the id of the changed view model property to its dirty bit
    private boolean onChangeViewModel(com.elrito.techtoday.slides.content.chunks.GalleryViewHolder.ViewModel ViewModel, int fieldId) {
        // Id 0 marks bit 0x1, which every read mask includes. Each other id marks one bit. For
        // example, id 25 sets 0x10, which only mask 0x51 tests, so just the image-count text is
        // refreshed. Unknown ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 65) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a change arriving while views are being updated
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String galleryImageCount = null;
        int imageWidth = 0;
        java.lang.String galleryItemCaption = null;
        int imageHeight = 0;
        java.lang.String galleryItemImageUrl = null;
        com.elrito.techtoday.slides.content.chunks.GalleryViewHolder.ViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelHandleClickAndroidViewViewOnClickListener = null;

        // With a null view model the locals keep null and 0, so the frame gets a null listener,
        // the texts get null, and loadImage gets a null url and zero size.
        if ((dirtyFlags & 0x7fL) != 0) {

                if ((dirtyFlags & 0x41L) != 0) {

                        if (viewModel != null) {
                            // read viewModel::handleClick
                            if (mViewModelHandleClickAndroidViewViewOnClickListener == null) {
                                mViewModelHandleClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                            }
                            // One listener object is kept and pointed at the current model, so
                            // rebinding allocates no new listener.
                            viewModelHandleClickAndroidViewViewOnClickListener = mViewModelHandleClickAndroidViewViewOnClickListener.setValue(viewModel);
                        }
                }
                if ((dirtyFlags & 0x51L) != 0) {

                        if (viewModel != null) {
                            // read viewModel::getGalleryImageCount
                            galleryImageCount = viewModel.getGalleryImageCount();
                    }

                }
                if ((dirtyFlags & 0x61L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.galleryCaption
                            galleryItemCaption = viewModel.getGalleryCaption();
                    }

                }
                // Url, width and height are read together when any of bits 0x1, 0x2, 0x4 or 0x8 is
                // set, because loadImage takes all three at once.
                if ((dirtyFlags & 0x4fL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.imageWidth
                            imageWidth = viewModel.getImageWidth();
                            // read viewModel.galleryImageUrl
                            galleryItemImageUrl = viewModel.getGalleryImageUrl();
                            // read viewModel.imageHeight
                            imageHeight = viewModel.getImageHeight();
                    }

                }
        }
        // batch finished
        if ((dirtyFlags & 0x40L) != 0) {

            // Runs only when bit 0x40 is set, which only invalidateAll sets, so the animation and
            // shadow are not reapplied on ordinary property changes.
            this.loadingIndicator.setAnimation(AnimationUtils.loadAnimation(getRoot().getContext(), R.anim.animated_loading_indicator));
            com.elrito.techtoday.binding.BindingAdapters.setTextViewShadow(this.mboundView4, getColorFromResource(this.mboundView4, R.color.black_70_alpha));
        }
        if ((dirtyFlags & 0x41L) != 0) {

            this.mboundView1.setOnClickListener(viewModelHandleClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x4fL) != 0) {

            // getDimension gives the horizontal content margin in pixels, passed alongside the
            // model's image size.
            BindingAdapters.loadImage(this.mboundView3, galleryItemImageUrl, imageWidth, imageHeight, this.mboundView3.getResources().getDimension(R.dimen.content_horizontal_margin));
        }
        if ((dirtyFlags & 0x51L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, galleryImageCount);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, galleryItemCaption);
        }
    }
    /**
     * Holds the current view model and forwards each click on the frame to its handleClick with
     * the clicked view.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.elrito.techtoday.slides.content.chunks.GalleryViewHolder.ViewModel value;
        public OnClickListenerImpl setValue(com.elrito.techtoday.slides.content.chunks.GalleryViewHolder.ViewModel value) {
            this.value = value;
            // Returns null for a null model so the caller sets no listener; otherwise it returns
            // itself.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.handleClick(arg0);
        }
    }
}
