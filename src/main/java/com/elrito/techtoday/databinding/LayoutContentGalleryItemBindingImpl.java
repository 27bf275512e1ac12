/*
 * Binds a gallery item's view model to a layout with a loading indicator, an image, a sequence
 * label, an optional title with a separator view and an optional caption. Setting the view model
 * registers it as observable local field 0. onFieldChange maps each reported property to its own
 * dirty bit. executeBindings copies and clears the bits, calls only the getters whose bits are
 * set, then updates only the views those bits feed. Title and caption views are collapsed when
 * their text is null, and the loading animation is attached only on full invalidation.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.databinding.ViewDataBinding;

import com.elrito.android.ui.extensions.TextViewKt;
import com.elrito.android.ui.extensions.android.view.ViewKt;
import com.elrito.techtoday.R;
import com.elrito.techtoday.binding.BindingAdapters;

public class LayoutContentGalleryItemBindingImpl extends LayoutContentGalleryItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, mapBindings finds all seven views through their binding tags; indices
        // 0 to 6 match the casts in the private constructor.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.ImageView mboundView2;
    private final com.scopely.fontain.views.FontTextView mboundView3;
    private final com.scopely.fontain.views.FontTextView mboundView4;
    private final android.view.View mboundView5;
    private final com.scopely.fontain.views.FontTextView mboundView6;

    public LayoutContentGalleryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutContentGalleryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observable local field, the view model.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            );
        // Tags that mark views for mapBindings are cleared once the views are captured.
        this.loadingIndicator.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.scopely.fontain.views.FontTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.scopely.fontain.views.FontTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.scopely.fontain.views.FontTextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask in executeBindings (0xff, 0x91, 0xc1, 0xa1, 0x8f,
                // 0x80), so the first pass after this binds every view.
                mDirtyFlags = 0x80L;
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
        // 13 is the viewModel variable id, also used in setViewModel's notification; other ids
        // return false.
        if (13 == variableId) {
            setViewModel((com.elrito.techtoday.slides.content.chunks.GalleryItemViewHolder.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.elrito.techtoday.slides.content.chunks.GalleryItemViewHolder.ViewModel ViewModel) {
        // Moves the observer from the previous view model to this one, so its property changes
        // arrive as local field 0.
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
                return onChangeViewModel((com.elrito.techtoday.slides.content.chunks.GalleryItemViewHolder.ViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated BR ids
    private boolean onChangeViewModel(com.elrito.techtoday.slides.content.chunks.GalleryItemViewHolder.ViewModel ViewModel, int fieldId) {
        // fieldId 0 means all properties changed and is treated as a new view model. Each other
        // recognised id sets one bit matching the flag mapping below, such as 42 to 0x10 for
        // sequenceText. Unknown ids return false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 11) {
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
        else if (fieldId == 42) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock lets changes that arrive mid-pass set new bits for a
        // later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelImageWidth = 0;
        int viewModelImageHeight = 0;
        java.lang.String viewModelSequenceText = null;
        java.lang.String viewModelImageUrl = null;
        boolean viewModelTitleTextIsNull = false;
        java.lang.String viewModelCaptionText = null;
        com.elrito.techtoday.slides.content.chunks.GalleryItemViewHolder.ViewModel viewModel = mViewModel;
        boolean viewModelCaptionTextIsNull = false;
        java.lang.String viewModelTitleText = null;

        // Each inner mask joins one property's bits with 0x1 (new view model) and 0x80 (full
        // invalidation). For example, a caption change sets 0x40: 0x40 & 0xc1 is nonzero, while
        // 0x40 & 0x91, 0xa1 and 0x8f are all zero, so only the caption is reread and rebound.
        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0x91L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.sequenceText
                        viewModelSequenceText = viewModel.getSequenceText();
                    }
            }
            // With a null view model the caption stays null, the flag becomes true, and the
            // caption view is collapsed.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.captionText
                        viewModelCaptionText = viewModel.getCaptionText();
                    }


                    // the caption view is hidden when there is no caption
                    viewModelCaptionTextIsNull = viewModelCaptionText == null;
            }
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.titleText
                        viewModelTitleText = viewModel.getTitleText();
                    }


                    // the title and its separator are hidden when there is no title
                    viewModelTitleTextIsNull = viewModelTitleText == null;
            }
            // 0x8f joins all three image bits (0x2, 0x4, 0x8), so a change to any one of them
            // rereads url, width and height together. With a null view model, the adapter gets a
            // null url and zero sizes.
            if ((dirtyFlags & 0x8fL) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.imageUrl
                        viewModelImageUrl = viewModel.getImageUrl();
                        // read ViewModel.imageWidth
                        viewModelImageWidth = viewModel.getImageWidth();
                        // read ViewModel.imageHeight
                        viewModelImageHeight = viewModel.getImageHeight();
                    }
            }
        }
        // Property changes never reach this branch, so the animation is not reattached after the
        // first pass.
        if ((dirtyFlags & 0x80L) != 0) {

            this.loadingIndicator.setAnimation(AnimationUtils.loadAnimation(getRoot().getContext(), R.anim.animated_loading_indicator));
        }
        if ((dirtyFlags & 0x8fL) != 0) {

            // The content horizontal margin dimension, in pixels, is passed as the adapter's last
            // argument alongside the image size.
            BindingAdapters.loadImage(this.mboundView2, viewModelImageUrl, viewModelImageWidth, viewModelImageHeight, this.mboundView2.getResources().getDimension(R.dimen.content_horizontal_margin));
        }
        if ((dirtyFlags & 0x91L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelSequenceText);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            // The title and separator read the same flag from the same pass, so their visibility
            // always matches.
            ViewKt.setIsGone(this.mboundView4, viewModelTitleTextIsNull);
            TextViewKt.setHtmlText(this.mboundView4, viewModelTitleText, null, false, null);
            ViewKt.setIsGone(this.mboundView5, viewModelTitleTextIsNull);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // Visibility and text come from the same captionText read, so a caption that becomes
            // null both hides the view and clears its text.
            ViewKt.setIsGone(this.mboundView6, viewModelCaptionTextIsNull);
            TextViewKt.setHtmlText(this.mboundView6, viewModelCaptionText, null, false, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel image property
        flag 2 (0x4L): viewModel image property
        flag 3 (0x8L): viewModel image property
        flag 4 (0x10L): viewModel.sequenceText
        flag 5 (0x20L): viewModel.titleText
        flag 6 (0x40L): viewModel.captionText
        flag 7 (0x80L): invalidate all
    flag mapping end*/
}
