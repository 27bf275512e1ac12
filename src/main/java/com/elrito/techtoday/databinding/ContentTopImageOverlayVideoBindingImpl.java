/*
 * Shows the video overlay row: a LinearLayout that is gone when the view model's
 * contentVideoDuration is null, a FontTextView with that duration, and an ImageView whose clicks
 * call the model's handleVideoPlayClick. Replacing the model or a change to contentVideoDuration
 * sets bits in mDirtyFlags, which executeBindings copies, clears and maps to view updates. The
 * click listener is one reused OnClickListenerImpl whose target is pointed at each new model. The
 * duration text shadow is applied only on a full refresh.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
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
public class ContentTopImageOverlayVideoBindingImpl extends ContentTopImageOverlayVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final FontTextView mboundView2;
    // listeners
    private OnClickListenerImpl mViewModelHandleVideoPlayClickAndroidViewViewOnClickListener;

    public ContentTopImageOverlayVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 the root row, 1 the play image, and 2 the duration text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ContentTopImageOverlayVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view model is the single observed local field.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (FontTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 forces the shadow and everything under the 0x7 and 0x5 masks.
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
        // Only id 13 is handled; any other id returns false.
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
        // Observes the new model in local slot 0 and drops the observer on the old one.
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
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 60) {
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
        // Read and cleared under the lock, so a change made during the pass sets bits for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelContentVideoDuration = null;
        android.view.View.OnClickListener viewModelHandleVideoPlayClickAndroidViewViewOnClickListener = null;
        boolean androidDatabindingDerivedLazyValueFalse = false;
        boolean viewModelHasVideoValue = false;
        com.elrito.techtoday.slides.content.chunks.ContentTopViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {

                // The listener is rebuilt only when the model is replaced or on a full refresh.
                // The instance is created once and reused: setValue returns it for a non-null
                // model and null otherwise, so a null model clears the click listener.
                if ((dirtyFlags & 0x5L) != 0) {

                    // read viewModel != null ? viewModel::handleVideoPlayClick
                    viewModelHandleVideoPlayClickAndroidViewViewOnClickListener = ((viewModel != null) ? (((mViewModelHandleVideoPlayClickAndroidViewViewOnClickListener == null) ? (mViewModelHandleVideoPlayClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelHandleVideoPlayClickAndroidViewViewOnClickListener).setValue(viewModel)) : (null));
                }

                // A null model leaves the duration null, which also hides the row below.
                if (viewModel != null) {
                    // read viewModel.contentVideoDuration
                    viewModelContentVideoDuration = viewModel.getContentVideoDuration();
                }


                    // read viewModel.contentVideoDuration == null
                    androidDatabindingDerivedLazyValueFalse = (viewModelContentVideoDuration) == (null);
                // Holds duration == null and goes to setIsGone as is: a duration such as "1:30"
                // gives false, and null gives true.
                viewModelHasVideoValue = androidDatabindingDerivedLazyValueFalse;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            ViewKt.setIsGone(this.mboundView0, viewModelHasVideoValue);
            TextViewBindingAdapter.setText(this.mboundView2, viewModelContentVideoDuration);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Applied under the same 0x5 mask that built the listener, so it always matches the
            // current model.
            this.mboundView1.setOnClickListener(viewModelHandleVideoPlayClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The shadow colour is a fixed resource, so only a full refresh (0x4) applies it.
            BindingAdapters.setTextViewShadow(this.mboundView2, getColorFromResource(this.mboundView2, R.color.black_70_alpha));
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that onClick forwards to; each rebind that reaches the listener replaces it
         * through setValue.
         */
        private ContentTopViewModel value;
        public OnClickListenerImpl setValue(ContentTopViewModel value) {
            this.value = value;
            // Returning null for a null model means the caller sets no listener at all, rather
            // than one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is passed through to the model's handler.
            this.value.handleVideoPlayClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.contentVideoDuration
        flag 2 (0x4L): null
    flag mapping end*/
}
