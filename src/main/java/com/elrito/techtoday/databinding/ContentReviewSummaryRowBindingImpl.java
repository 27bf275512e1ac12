/*
 * Renders one summary row: a RelativeLayout holding a FontTextView that shows the upper-cased
 * name, a space and the text. setName and setText each set their own dirty bit and request a
 * rebind. executeBindings then passes whether the text is null to setIsGone on the root. It also
 * gives the name length and a colour to setLeadingText, and hands the joined string to
 * setHtmlText. No observable objects are tracked, so only the setters and invalidateAll cause
 * work.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.ui.extensions.TextViewKt;
import com.elrito.android.ui.extensions.android.view.ViewKt;
import com.elrito.techtoday.R;
import com.scopely.fontain.views.FontTextView;

public class ContentReviewSummaryRowBindingImpl extends ContentReviewSummaryRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final FontTextView mboundView1;
    /**
     * Bits: 0x1 is the name, 0x2 the text and 0x4 a full invalidation. The value starts with every
     * bit set until invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public ContentReviewSummaryRowBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ContentReviewSummaryRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observed slots, so the onFieldChange below has nothing to dispatch and
        // always returns false.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FontTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 49 and 35 route to setName and setText; the cast throws ClassCastException if a
        // non-null value is not a String.
        if (49 == variableId) {
            setName((String) variable);
        } else if (35 == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setName(@Nullable String Name) {
        this.mName = Name;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding, then asks for a rebind instead of updating the view
        // directly.
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Takes a snapshot of the flags and resets them under the lock, so bits a setter adds
            // during the view writes remain for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String reviewSummaryRowName = mName;
        int reviewSummaryRowNameLength = 0;
        java.lang.String reviewSummaryRowNameUpperCase = null;
        java.lang.String reviewSummaryRowText = mText;
        java.lang.String reviewSummaryRowNameUpperCaseReviewSummaryRowText = null;
        boolean reviewSummaryRowTextIsNull = false;

        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {

                // A null name leaves the length at 0.
                if (reviewSummaryRowName != null) {
                    // read reviewSummaryRowName.length()
                    reviewSummaryRowNameLength = reviewSummaryRowName.length();
                }
            }

            // Recomputed when either string changes or on a full invalidation. For example, name
            // "Good" and text "Fast" give "GOOD " and then "GOOD Fast". toUpperCase uses the
            // default locale.
            if ((dirtyFlags & 0x7L) != 0) {




                    // read (reviewSummaryRowName.toUpperCase()) + (" ")
                    reviewSummaryRowNameUpperCase = (reviewSummaryRowName != null ? reviewSummaryRowName.toUpperCase() : null) + (" ");
                    // read ((reviewSummaryRowName.toUpperCase()) + (" ")) + (reviewSummaryRowText)
                    reviewSummaryRowNameUpperCaseReviewSummaryRowText = reviewSummaryRowNameUpperCase + reviewSummaryRowText;
            }
            // Only a text change or a full invalidation re-tests for null, so a name change alone
            // leaves the root's gone state as it was.
            if ((dirtyFlags & 0x6L) != 0) {

                // read reviewSummaryRowText == null
                reviewSummaryRowTextIsNull = reviewSummaryRowText == null;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            ViewKt.setIsGone(this.mboundView0, reviewSummaryRowTextIsNull);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The third argument is the length of the unchanged name, 4 for "Good", the same as
            // "GOOD" at the start of the joined string. The colour is read from
            // R.color.textColorContentReviewSummaryLeadingText.
            com.elrito.android.ui.extensions.TextViewKt.setLeadingText(this.mboundView1, ViewDataBinding.getColorFromResource(this.mboundView1, R.color.textColorContentReviewSummaryLeadingText), reviewSummaryRowNameLength, 1);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Any of the three bits leads here, so the joined string is re-applied on every
            // change, after setLeadingText in the same pass.
            TextViewKt.setHtmlText(this.mboundView1, reviewSummaryRowNameUpperCaseReviewSummaryRowText, null, false, null);
        }
    }
}
