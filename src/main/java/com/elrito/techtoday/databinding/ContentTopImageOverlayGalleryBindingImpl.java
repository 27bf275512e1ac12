/*
 * Shows the gallery overlay row: a LinearLayout that is gone when the view model reports zero
 * gallery images, and a FontTextView with a pluralised image-count text. Replacing the model or a
 * change to contentGalleryImagesCount sets bits in mDirtyFlags. executeBindings copies and clears
 * them, then recomputes the count, text and visibility together and applies them. A fixed text
 * shadow is set only on a full refresh.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elrito.android.ui.extensions.android.view.ViewKt;
import com.elrito.techtoday.R;
import com.elrito.techtoday.binding.BindingAdapters;
import com.elrito.techtoday.slides.content.chunks.ContentTopViewModel;
import com.scopely.fontain.views.FontTextView;

@SuppressWarnings("unchecked")
public class ContentTopImageOverlayGalleryBindingImpl extends ContentTopImageOverlayGalleryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no id-only views, so mapBindings collects just the two
        // tagged views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final FontTextView mboundView1;

    public ContentTopImageOverlayGalleryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 the LinearLayout root and 1 the count text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ContentTopImageOverlayGalleryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the view model in slot 0.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FontTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. The 0x7 mask includes it as well, so the count,
                // text and visibility are recomputed along with the shadow.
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
        // Accepts only variable id 13, the id that setViewModel reports.
        if (13 == variableId) {
            setViewModel((ContentTopViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ContentTopViewModel ViewModel) {
        // Swaps the observed object, so only the current model's changes set bits here.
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
                return onChangeViewModel((ContentTopViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ContentTopViewModel ViewModel, int fieldId) {
        // Field id 0 counts as a change of the whole model, and id 24 maps to
        // contentGalleryImagesCount (0x2). Both lead into the same 0x7 block in executeBindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 24) {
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
        // Read and cleared under the lock, so a change made during this pass marks the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelContentGalleryImagesCount = 0;
        boolean androidDatabindingDerivedLazyValueFalse = false;
        java.lang.String viewModelContentGalleryImagesCountBoxed = null;
        boolean viewModelHasGalleryValue = false;
        java.lang.String viewModelContentGalleryImagesCountAndroidViewResourcesGetQuantityStringContentGalleryImagesPluralsGalleryImagesStringViewModelContentGalleryImagesCountViewModelContentGalleryImagesCountJavaLangString = null;
        com.elrito.techtoday.slides.content.chunks.ContentTopViewModel viewModel = mViewModel;

        // Any dirty bit hits 0x7, so all three derived values are computed together, and a null
        // model counts as zero images.
        if ((dirtyFlags & 0x7L) != 0) {



                    // read viewModel != null ? viewModel.contentGalleryImagesCount : 0
                    viewModelContentGalleryImagesCount = ((viewModel != null) ? (viewModel.getContentGalleryImagesCount()) : (0));


                    // The count is passed twice: once to choose the plural form and once as the
                    // format argument. With 3 images, the form for 3 is used and 3 is filled in.
                    mboundView1.getResources().getQuantityString(com.elrito.techtoday.R.plurals.gallery_images_string, viewModelContentGalleryImagesCount, viewModelContentGalleryImagesCount);
                    // read mboundView1.getResources().getQuantityString(R.plurals.gallery_images_string, viewModel.contentGalleryImagesCount, viewModel.contentGalleryImagesCount)
                    viewModelContentGalleryImagesCountAndroidViewResourcesGetQuantityStringContentGalleryImagesPluralsGalleryImagesStringViewModelContentGalleryImagesCountViewModelContentGalleryImagesCountJavaLangString = mboundView1.getResources().getQuantityString(com.elrito.techtoday.R.plurals.gallery_images_string, viewModelContentGalleryImagesCount, viewModelContentGalleryImagesCount);
                    viewModelContentGalleryImagesCountBoxed = viewModelContentGalleryImagesCountAndroidViewResourcesGetQuantityStringContentGalleryImagesPluralsGalleryImagesStringViewModelContentGalleryImagesCountViewModelContentGalleryImagesCountJavaLangString;


                    // read viewModel.contentGalleryImagesCount == 0
                    androidDatabindingDerivedLazyValueFalse = (viewModelContentGalleryImagesCount) == (0);
                // Holds count == 0, and it goes straight to setIsGone: 0 images or a null model
                // gives true, 5 images gives false.
                viewModelHasGalleryValue = androidDatabindingDerivedLazyValueFalse;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            ViewKt.setIsGone(this.mboundView0, viewModelHasGalleryValue);
            TextViewBindingAdapter.setText(this.mboundView1, viewModelContentGalleryImagesCountBoxed);
        }
        // The shadow colour comes from a fixed resource, so only a full refresh (0x4) sets it, not
        // model changes.
        if ((dirtyFlags & 0x4L) != 0) {

            // getColorFromResource resolves the colour through this text view's context.
            BindingAdapters.setTextViewShadow(this.mboundView1, getColorFromResource(this.mboundView1, R.color.black_70_alpha));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.contentGalleryImagesCount
        flag 2 (0x4L): null
    flag mapping end*/
}
