/*
 * Binds a final-slide layout of nine views to a FinalSlideFragment.ViewModel. setViewModel and
 * observed property changes set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits, reads only the view-model values whose bits are set, and pushes
 * them into three text views, a CircleSummaryView and four click listeners. The bit layout is
 * listed in the flag mapping block at the end of the class. Bit 0x10 means a full refresh;
 * invalidateAll sets it and the constructor calls invalidateAll, so the first pass writes every
 * view. Every read and write of mDirtyFlags happens under the instance lock.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.FinalSlideFragment;

public class FragmentFinalSlideBindingImpl extends FragmentFinalSlideBinding  {

    /**
     * Both tables are null, so mapBindings registers no included layouts and no views found by id
     * alone.
     */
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
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final com.scopely.fontain.views.FontTextView mboundView2;
    @NonNull
    private final com.elrito.techtoday.lib.widget.CircleSummaryView mboundView3;
    @NonNull
    private final com.scopely.fontain.views.FontTextView mboundView4;
    @NonNull
    private final com.scopely.fontain.views.FontTextView mboundView5;
    @NonNull
    private final com.scopely.fontain.views.FontButton mboundView6;
    @NonNull
    private final com.scopely.fontain.views.FontButton mboundView7;
    @NonNull
    private final com.scopely.fontain.views.FontButton mboundView8;
    // listeners
    private OnClickListenerImpl mViewModelOnClickFeedbackAndroidViewViewOnClickListener;
    /**
     * Each listener object is created lazily the first time executeBindings needs it and is then
     * reused, with setValue pointing it at the current view model.
     */
    private OnClickListenerImpl1 mViewModelOnClickShareAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelOnReadMoreClickedAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mViewModelOnAboutClickedAndroidViewViewOnClickListener;

    /**
     * The count 9 sizes the bindings array, so indices 0 through 8 match the casts in the private
     * constructor.
     */
    public FragmentFinalSlideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Index 1 is the settings button, which is handed to the superclass. The 1 is the number of
     * observed fields: the view model in slot 0. setTag(null) on each view removes its lookup tag
     * once the view is held in a field.
     */
    private FragmentFinalSlideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.scopely.fontain.views.FontTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.elrito.techtoday.lib.widget.CircleSummaryView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.scopely.fontain.views.FontTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.scopely.fontain.views.FontTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.scopely.fontain.views.FontButton) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.scopely.fontain.views.FontButton) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.scopely.fontain.views.FontButton) bindings[8];
        this.mboundView8.setTag(null);
        this.settings.setTag(null);
        // setRootTag links the root view back to this binding. invalidateAll then schedules the
        // first complete bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit, and every mask tested in executeBindings includes
                // it, so all views are rewritten. Assigning instead of OR-ing drops any pending
                // bits, which 0x10 already covers.
                mDirtyFlags = 0x10L;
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
        // 13 is the variable id this layout uses for its view model. Every other id is refused
        // with false.
        if (13 == variableId) {
            setViewModel((FinalSlideFragment.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FinalSlideFragment.ViewModel ViewModel) {
        // updateRegistration moves the change listener in slot 0 to the new view model, so its
        // later property changes arrive through onFieldChange. Bit 0x1 then marks every value that
        // depends on the view model as stale.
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
        // Slot 0 is the only registered observable. A change from any other slot is reported as
        // unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((FinalSlideFragment.ViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps the property id of a notification to one dirty bit: 0 (the whole object) to 0x1, 46 to
     * 0x2 for achievementMessageString, 40 to 0x4 for readStoriesCount, and 52 to 0x8 for
     * readStoriesCountText. Returning true asks for a rebind. Any other id returns false and
     * changes nothing.
     */
    private boolean onChangeViewModel(FinalSlideFragment.ViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a change that arrives during the pass
        // sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelReadStoriesCountText = null;
        java.lang.String viewModelAchievementMessageString = null;
        java.lang.String mboundView5AndroidStringFinalSlideStoriesStringInmboundView5AndroidContentResGetQuantityStringViewModelReadStoriesCount = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelReadStoriesCount = 0;
        // The view model is read into a local once, so every value in this pass comes from the
        // same object even if mViewModel is replaced meanwhile.
        com.elrito.techtoday.slides.FinalSlideFragment.ViewModel viewModel = mViewModel;
        int viewModelReadStoriesCount = 0;
        android.view.View.OnClickListener viewModelOnReadMoreClickedAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnClickShareAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnClickFeedbackAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnAboutClickedAndroidViewViewOnClickListener = null;

        // 0x1f is the union of all five bits; when none is set, nothing is read.
        if ((dirtyFlags & 0x1fL) != 0) {



                // 0x11 means the view model object itself changed, or a full refresh was
                // requested. The listeners depend only on the object, not on any of its
                // properties.
                if ((dirtyFlags & 0x11L) != 0) {
                        // With a null view model the listener locals stay null, so the later
                        // setOnClickListener calls clear all four buttons.
                        if (viewModel != null) {
                            // read viewModel::onClickFeedback
                            viewModelOnClickFeedbackAndroidViewViewOnClickListener = (((mViewModelOnClickFeedbackAndroidViewViewOnClickListener == null) ? (mViewModelOnClickFeedbackAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickFeedbackAndroidViewViewOnClickListener).setValue(viewModel));
                            // read viewModel::onClickShare
                            viewModelOnClickShareAndroidViewViewOnClickListener = (((mViewModelOnClickShareAndroidViewViewOnClickListener == null) ? (mViewModelOnClickShareAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnClickShareAndroidViewViewOnClickListener).setValue(viewModel));
                            // read viewModel::onReadMoreClicked
                            viewModelOnReadMoreClickedAndroidViewViewOnClickListener = (((mViewModelOnReadMoreClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnReadMoreClickedAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelOnReadMoreClickedAndroidViewViewOnClickListener).setValue(viewModel));
                            // read viewModel::onAboutClicked
                            viewModelOnAboutClickedAndroidViewViewOnClickListener = (((mViewModelOnAboutClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnAboutClickedAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mViewModelOnAboutClickedAndroidViewViewOnClickListener).setValue(viewModel));
                        }
                }
                // 0x13 adds bit 0x2, so a change to achievementMessageString alone re-reads just
                // this value.
                if ((dirtyFlags & 0x13L) != 0) {



                        if (viewModel != null) {
                            // read viewModel.achievementMessageString
                            viewModelAchievementMessageString = viewModel.getAchievementMessageString();
                        }
                }
                if ((dirtyFlags & 0x19L) != 0) {



                        if (viewModel != null) {
                            // read viewModel.readStoriesCountText
                            viewModelReadStoriesCountText = viewModel.getReadStoriesCountText();
                        }
                }
                // Example: if only readStoriesCount is notified, dirtyFlags is 0x4. 0x4 & 0x15 is
                // nonzero, so the count, the plural text and the indicators are refreshed. 0x4 &
                // 0x13, 0x4 & 0x19 and 0x4 & 0x11 are all zero, so the other views are left alone.
                if ((dirtyFlags & 0x15L) != 0) {



                        // With a null view model the count stays 0. The plural lookup still runs
                        // with 0, so the text view gets the quantity string for 0 instead of being
                        // cleared.
                        if (viewModel != null) {
                            // read viewModel.readStoriesCount
                            viewModelReadStoriesCount = viewModel.getReadStoriesCount();
                        }


                        // read safeUnbox(viewModel.readStoriesCount)
                        androidxDatabindingViewDataBindingSafeUnboxViewModelReadStoriesCount = viewModelReadStoriesCount;


                        // read the plural stories string for viewModel.readStoriesCount
                        mboundView5AndroidStringFinalSlideStoriesStringInmboundView5AndroidContentResGetQuantityStringViewModelReadStoriesCount = mboundView5.getResources().getQuantityString(R.plurals.final_slide_stories_string, androidxDatabindingViewDataBindingSafeUnboxViewModelReadStoriesCount);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x13L) != 0) {

            // Writes come after all reads and use the same masks as the read blocks, so a view is
            // only touched when a value it shows may have changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelAchievementMessageString);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // setVisitedIndicators is a static method on the view model class; it receives the
            // CircleSummaryView and the count.
            com.elrito.techtoday.slides.FinalSlideFragment.ViewModel.setVisitedIndicators(this.mboundView3, viewModelReadStoriesCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, mboundView5AndroidStringFinalSlideStoriesStringInmboundView5AndroidContentResGetQuantityStringViewModelReadStoriesCount);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelReadStoriesCountText);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.mboundView6.setOnClickListener(viewModelOnReadMoreClickedAndroidViewViewOnClickListener);
            this.mboundView7.setOnClickListener(viewModelOnClickShareAndroidViewViewOnClickListener);
            this.mboundView8.setOnClickListener(viewModelOnClickFeedbackAndroidViewViewOnClickListener);
            // settings is the image button held by the superclass, taken from index 1.
            this.settings.setOnClickListener(viewModelOnAboutClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private FinalSlideFragment.ViewModel value;
        /**
         * Returns null for a null view model, so the caller assigns no listener at all rather than
         * one with no target.
         */
        public OnClickListenerImpl setValue(FinalSlideFragment.ViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to onClickFeedback on the view model from the latest setValue.
            this.value.onClickFeedback(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private FinalSlideFragment.ViewModel value;
        public OnClickListenerImpl1 setValue(FinalSlideFragment.ViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to onClickShare on the stored view model.
            this.value.onClickShare(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private FinalSlideFragment.ViewModel value;
        public OnClickListenerImpl2 setValue(FinalSlideFragment.ViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to onReadMoreClicked on the stored view model.
            this.value.onReadMoreClicked(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private FinalSlideFragment.ViewModel value;
        public OnClickListenerImpl3 setValue(FinalSlideFragment.ViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to onAboutClicked on the stored view model.
            this.value.onAboutClicked(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.achievementMessageString
        flag 2 (0x4L): viewModel.readStoriesCount
        flag 3 (0x8L): viewModel.readStoriesCountText
        flag 4 (0x10L): null
    flag mapping end*/
}
