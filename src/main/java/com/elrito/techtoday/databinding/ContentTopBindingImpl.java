/*
 * Binds a ContentTopViewModel to a RelativeLayout that holds a title FontTextView and a
 * FrameLayout (topImageOverlay), which hosts two included overlay layouts, one for a gallery and
 * one for a video. Changes reported by the view model set bits in mDirtyFlags. executeBindings
 * reads and clears those bits, then updates only the views whose masks they hit. The same view
 * model is forwarded to both included bindings, and invalidation, pending checks and the lifecycle
 * owner also pass down to them.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.elrito.android.ui.extensions.android.view.ViewKt;
import com.elrito.techtoday.slides.content.chunks.ContentTopViewModel;
import com.scopely.fontain.views.FontTextView;

@SuppressWarnings("unchecked")
public class ContentTopBindingImpl extends ContentTopBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five binding slots: 0 the root, 1 the overlay frame, 2 the title, and 3 and 4 the two
        // included layouts.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Both includes live inside the view in slot 1 and land in slots 3 and 4, in the same
        // order as their layout names.
        sIncludes.setIncludes(1, 
            new String[] {"content_top_image_overlay_gallery", "content_top_image_overlay_video"},
            new int[] {3, 4},
            new int[] {com.elrito.techtoday.R.layout.content_top_image_overlay_gallery, com.elrito.techtoday.R.layout.content_top_image_overlay_video});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final ContentTopImageOverlayGalleryBinding mboundView1;
    @NonNull
    private final ContentTopImageOverlayVideoBinding mboundView11;
    @NonNull
    private final FontTextView mboundView2;

    public ContentTopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills the five-slot array described by
        // sIncludes; the private constructor then casts each slot to its type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ContentTopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only the view model, which setViewModel
        // registers as local field 0.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ContentTopImageOverlayGalleryBinding) bindings[3];
        // Registering the included bindings makes the base class treat them as children of this
        // binding.
        setContainedBinding(this.mboundView1);
        this.mboundView11 = (ContentTopImageOverlayVideoBinding) bindings[4];
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (FontTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.topImageOverlay.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit, and every mask in executeBindings contains it, so
                // the next pass rewrites every view.
                mDirtyFlags = 0x8L;
        }
        // The children keep their own flags, so they have to be invalidated separately.
        mboundView1.invalidateAll();
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A rebind is pending while this binding or either child still has dirty bits.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 13 is accepted; any other id returns false so the caller can tell the
        // variable was not set.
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
        // Moves the observer to the new view model in slot 0, so later changes on the old model no
        // longer reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 means the view model itself was replaced, and it hits every mask in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layouts observe with the same owner.
        mboundView1.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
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
        // Field id 0 sets the same bit as replacing the view model, so every dependent view
        // refreshes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A change that arrives during this pass
        // therefore sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelContentTitle = null;
        boolean viewModelShowOverlay = false;
        com.elrito.techtoday.slides.content.chunks.ContentTopViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {

                // 0xd covers view model, contentTitle or full refresh, so a change to showOverlay
                // alone (0x2) skips reading the title.
                if((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.contentTitle
                            viewModelContentTitle = viewModel.getContentTitle();
                        }
                }
            // 0xb covers view model, showOverlay or full refresh. The value is negated after the
            // read: a null view model yields true, and showOverlay true yields false for
            // setIsGone.
            if((dirtyFlags & 0xbL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.showOverlay
                        viewModelShowOverlay = viewModel.getShowOverlay();
                    }
                    // read !viewModel.showOverlay
                    viewModelShowOverlay = !viewModelShowOverlay;
            }
        }
        // The children get the view model again only when it is replaced or on a full refresh, not
        // when a single property changes.
        if ((dirtyFlags & 0x9L) != 0) {

            this.mboundView1.setViewModel(viewModel);
            this.mboundView11.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, viewModelContentTitle);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            ViewKt.setIsGone(this.topImageOverlay, viewModelShowOverlay);
        }
        // Runs pending work in both children in this same pass, after they have received the
        // current view model above.
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView11);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.showOverlay
        flag 2 (0x4L): viewModel.contentTitle
        flag 3 (0x8L): null
    flag mapping end*/
}
