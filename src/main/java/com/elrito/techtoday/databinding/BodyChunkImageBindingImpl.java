/*
 * Binds an image chunk's view model to an image, a caption text, a credit text and a loading
 * indicator. Setting the model, or a change to one of its observed properties, marks a dirty bit
 * and requests a rebind. executeBindings then refreshes only the views whose mask meets those
 * bits. The caption and credit views each get an is-gone flag that is true when their value is
 * null. The credit text is wrapped in parentheses.
 */
package com.elrito.techtoday.databinding;

import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.elrito.techtoday.R;
import com.elrito.techtoday.binding.BindingAdapters;

public class BodyChunkImageBindingImpl extends BodyChunkImageBinding  {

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
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final com.scopely.fontain.views.FontTextView mboundView3;
    @NonNull
    private final com.scopely.fontain.views.FontTextView mboundView4;
    // state
    private long mDirtyFlags = -1L;

    public BodyChunkImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five bound views at indices 0 to 4: root layout, loading indicator, image, caption text
        // and credit text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BodyChunkImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, slot 0, is used for the view model.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            );
        this.loadingIndicator.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.scopely.fontain.views.FontTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.scopely.fontain.views.FontTextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting mask with 0x40, which every mask in executeBindings
        // includes, so the first pass binds all views and starts the animation.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // Only id 13 maps to the view model; other ids return false.
        if (13 == variableId) {
            setViewModel((com.elrito.techtoday.slides.content.chunks.ImageViewHolder.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.elrito.techtoday.slides.content.chunks.ImageViewHolder.ViewModel ViewModel) {
        // Moves the slot-0 observer to the new model before storing it, so the old model's changes
        // stop triggering rebinds.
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
                return onChangeViewModel((com.elrito.techtoday.slides.content.chunks.ImageViewHolder.ViewModel) object, fieldId);
        }
        return false;
    }
    // maps the id of the changed view model property to its dirty bit
    private boolean onChangeViewModel(com.elrito.techtoday.slides.content.chunks.ImageViewHolder.ViewModel ViewModel, int fieldId) {
        // Id 0 sets 0x1, which all masks include. Ids 11, 36 and 66 set 0x2, 0x4 and 0x8, all in
        // the image mask 0x4f. Id 31 sets 0x10 (mask 0x51, caption), and id 26 sets 0x20 (mask
        // 0x61, credit). Other ids return false.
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
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 26) {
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
        synchronized(this) {
            // Snapshot and clear under the lock so changes arriving mid-bind are kept for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean imageCaptionNull = false;
        int imageWidth = 0;
        com.elrito.techtoday.slides.content.chunks.ImageViewHolder.ViewModel viewModel = mViewModel;
        java.lang.String imageCreditFStringBracketBracket = null;
        int imageHeight = 0;
        boolean viewModelImageCreditNull = false;
        java.lang.String imageCaption = null;
        java.lang.String imageUrl = null;

        if ((dirtyFlags & 0x7fL) != 0) {

                // Url, width and height are read together because loadImage takes all three; with
                // a null model they stay null and 0.
                if ((dirtyFlags & 0x4fL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.imageUrl
                            imageUrl = viewModel.getImageUrl();
                            // read viewModel.imageWidth
                            imageWidth = viewModel.getImageWidth();
                            // read viewModel.imageHeight
                            imageHeight = viewModel.getImageHeight();
                    }

                }
                // The null check must come before formatting. String.format turns a null credit
                // into "(null)", so the string is never null afterwards. A credit of "photo"
                // becomes "(photo)".
                if ((dirtyFlags & 0x61L) != 0) {

                        // read viewModel::imageCredit
                        imageCreditFStringBracketBracket = (viewModel != null) ? viewModel.getImageCredit() : null;
                        // read viewModel::getImageCredit() == null
                        viewModelImageCreditNull = (imageCreditFStringBracketBracket) == (null);
                    // read String.format("(%s)", viewModel::getImageCredit())
                    imageCreditFStringBracketBracket = String.format("(%s)", imageCreditFStringBracketBracket);
                }
                // The caption is passed on unformatted; only its null flag decides the caption
                // view's is-gone state.
                if ((dirtyFlags & 0x51L) != 0) {
                        // read viewModel::imageCaption
                        imageCaption = (viewModel != null) ? viewModel.getImageCaption() : null;
                        // read viewModel::getImageCaption() == null
                        imageCaptionNull = (imageCaption) == (null);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x40L) != 0) {

            // Only a full refresh (bit 0x40) starts the loading animation.
            this.loadingIndicator.setAnimation(AnimationUtils.loadAnimation(getRoot().getContext(), R.anim.animated_loading_indicator));
        }
        if ((dirtyFlags & 0x4fL) != 0) {

            // The horizontal content margin goes in as pixels from getDimension, together with the
            // model's image size.
            BindingAdapters.loadImage(this.mboundView2, imageUrl, imageWidth, imageHeight, this.mboundView2.getResources().getDimension(R.dimen.content_horizontal_margin));
        }
        if ((dirtyFlags & 0x51L) != 0) {

                    // For both texts the is-gone flag is applied before the HTML text is set from
                    // the same dirty-bit check.
                    com.elrito.android.ui.extensions.android.view.ViewKt.setIsGone(this.mboundView3, imageCaptionNull);
                    com.elrito.android.ui.extensions.TextViewKt.setHtmlText(this.mboundView3, imageCaption, null, false, null);
        }
        if ((dirtyFlags & 0x61L) != 0) {

                    com.elrito.android.ui.extensions.android.view.ViewKt.setIsGone(this.mboundView4, viewModelImageCreditNull);
                    com.elrito.android.ui.extensions.TextViewKt.setHtmlText(this.mboundView4, imageCreditFStringBracketBracket, null, false, null);
        }
    }
}
