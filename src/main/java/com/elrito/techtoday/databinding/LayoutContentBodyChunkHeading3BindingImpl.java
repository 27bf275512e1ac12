/*
 * Shows a HeadingViewModel's text as HTML in one FontTextView inside a RelativeLayout for the
 * heading3 layout. setViewModel and the view model's change notices set bits in mDirtyFlags and
 * request a rebind. executeBindings takes and clears the bits and pushes the current text through
 * TextViewKt.setHtmlText. All three bits lead to the same single text update, so a full
 * invalidation costs no more than a text change.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.slides.content.chunks.HeadingViewModel;
import com.scopely.fontain.views.FontTextView;

public class LayoutContentBodyChunkHeading3BindingImpl extends LayoutContentBodyChunkHeading3Binding {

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
  private final FontTextView mboundView1;

  public LayoutContentBodyChunkHeading3BindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      // The 2 bound views are the root RelativeLayout in slot 0 and the heading text view in slot
      // 1.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private LayoutContentBodyChunkHeading3BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A single observable slot, index 0, holds the view model registration.
    super(bindingComponent, root, 1
    );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FontTextView) bindings[1];
        this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the initial all-ones value with 0x4, which passes the 0x7 test, so the first pass
      // sets the text even with no view model.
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
    // 13: id of the viewModel variable
    if (13 == variableId) {
      setViewModel((HeadingViewModel) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setViewModel(@Nullable HeadingViewModel ViewModel) {
    // Slot 0 registration routes this view model's text changes into onFieldChange.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    // Schedules a rebind instead of binding at once, so several sets fold into one pass.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((HeadingViewModel) object, fieldId);
    }
    return false;
  }

  /**
   * Returns true only for the two handled field ids, so only those lead to a rebind; other
   * properties are ignored.
   */
  private boolean onChangeViewModel(HeadingViewModel viewModel, int fieldId) {
    // 0: whole object changed, 35: text changed
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 35) {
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
    synchronized(this) {
      // Resetting under the lock keeps changes that arrive during the bind for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelText = null;
    HeadingViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0x7L) != 0) {



        if (viewModel != null) {
          // read viewModel.text
          viewModelText = viewModel.getText();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // A null view model still leads to a call with null text. Example: invalidateAll leaves 0x4,
      // and 0x4 & 0x7 is nonzero, so the text is reapplied.
      com.elrito.android.ui.extensions.TextViewKt.setHtmlText(this.mboundView1, viewModelText, null, false, null);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.text
        flag 2 (0x4L): null
    flag mapping end*/
}
