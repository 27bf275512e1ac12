/*
 * Binds a view model's author name and content description to a four-view layout, hiding each
 * group through ViewKt.setIsGone when its text is null. setViewModel, or a change notice from the
 * registered model, sets bits in mDirtyFlags and asks for a rebind. executeBindings then takes and
 * clears those bits under the lock and updates only the views whose mask is hit. Bit 0x1 marks a
 * new model, 0x2 and 0x4 mark the two watched fields, and 0x8 marks a full refresh.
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
import com.elrito.techtoday.slides.content.chunks.ContentTopInfoViewHolder;
import com.scopely.fontain.views.FontTextView;

public class ContentTopInfoBindingImpl extends ContentTopInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final FontTextView mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final FontTextView mboundView3;

    public ContentTopInfoBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // mapBindings fills a four-slot array, indexed 0 to 3, that the private constructor casts
        // into the four view fields.
        this(component, root, mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }
    private ContentTopInfoBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // One local field is declared: slot 0 is the observed view model that setViewModel
        // registers.
        super(component, root, 1
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tag removes the binding marker now that the view is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (FontTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (FontTextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Starts with a full refresh so that the first executeBindings fills both text views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8, rather than OR-ing it, replaces the all-ones start value; 0x8
                // lies in both masks 0xb and 0xd, so both views rebind.
                mDirtyFlags = 0x8L;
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
        // Only id 13 is accepted; any other id returns false, telling the caller this layout has
        // no such variable.
        if (13 == variableId) {
            setViewModel((ContentTopInfoViewHolder.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ContentTopInfoViewHolder.ViewModel ViewModel) {
        // Moves the change listener from the old model to the new one before storing it, so that
        // notices from the old model stop reaching onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in both masks, so a new model, or null, refreshes both views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ContentTopInfoViewHolder.ViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is treated like a new model. Ids 59 and 47 set 0x2 and 0x4, which fall in only
     * mask 0xb and only mask 0xd, so each field rebinds its own view. Other ids return false and
     * cause no rebind.
     */
    private boolean onChangeViewModel(ContentTopInfoViewHolder.ViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 47) {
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
        // Copying and zeroing under the lock means that a change arriving during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelContentDescription = null;
        boolean viewModelContentDescriptionJavaLangObjectNull = false;
        java.lang.String viewModelAuthorName = null;
        boolean viewModelAuthorNameJavaLangObjectNull = false;
        com.elrito.techtoday.slides.content.chunks.ContentTopInfoViewHolder.ViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                // With a null model the name stays null, so setIsGone gets true and the text is
                // set to null.
                if (viewModel != null) {
                    // read viewModel.authorName
                    viewModelAuthorName = viewModel.getAuthorName();
                }
                // read viewModel.authorName == null
                viewModelAuthorNameJavaLangObjectNull = (viewModelAuthorName) == (null);
            }
            // Example: a change on field 59 leaves dirtyFlags at 0x2. That hits 0xb but not 0xd,
            // so only the description is read.
            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    // read viewModel.contentDescription
                    viewModelContentDescription = viewModel.getContentDescription();
                }
                // read viewModel.contentDescription == null
                viewModelContentDescriptionJavaLangObjectNull = (viewModelContentDescription) == (null);
            }
        }

        if ((dirtyFlags & 0xbL) != 0) {
            // Only the null check is passed to setIsGone; an empty string still counts as present.
            ViewKt.setIsGone(this.mboundView1, viewModelContentDescriptionJavaLangObjectNull);
            TextViewBindingAdapter.setText(this.mboundView1, viewModelContentDescription);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The visibility flag goes to mboundView2, while the text goes to mboundView3.
            ViewKt.setIsGone(this.mboundView2, viewModelAuthorNameJavaLangObjectNull);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelAuthorName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
