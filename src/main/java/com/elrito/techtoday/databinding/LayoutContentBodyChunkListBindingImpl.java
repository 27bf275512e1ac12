/*
 * Keeps a bullet-list LinearLayout in step with a ListViewModel. setViewModel and the model's
 * change callbacks set bits in mDirtyFlags and request a rebind. executeBindings clears those bits
 * under the lock, reads getListItems() and hands the list together with the layout to
 * ListViewModel.setBulletPointListItems. The constructor ends with invalidateAll, so the first
 * pass always runs that call.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.slides.content.chunks.ListViewModel;

public class LayoutContentBodyChunkListBindingImpl extends LayoutContentBodyChunkListBinding {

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
  private final android.widget.LinearLayout mboundView0;

  public LayoutContentBodyChunkListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      // Only one view is collected: slot 0 is the root LinearLayout, and it is the view that
      // setBulletPointListItems later receives.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private LayoutContentBodyChunkListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
    );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the all-ones start value with the single invalidate bit 0x4, which the 0x7 mask
      // in executeBindings accepts.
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
      setViewModel((ListViewModel) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setViewModel(@Nullable ListViewModel ViewModel) {
    // Moves observation to the new model in slot 0; its callbacks then arrive as localFieldId 0 in
    // onFieldChange.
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
        return onChangeViewModel((ListViewModel) object, fieldId);
    }
    return false;
  }

  /**
   * true causes a rebind; any field id other than the two handled ones returns false and changes
   * nothing.
   */
  private boolean onChangeViewModel(ListViewModel viewModel, int fieldId) {
    // 0: whole object changed, 29: list items changed
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 29) {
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
    // Reading and zeroing the flags under one lock keeps bits that setters set during the pass for
    // the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.util.List<java.lang.String> viewModelListItems = null;
    ListViewModel viewModel = mViewModel;

    // For example, an items-only change sets 0x2, and 0x2 & 0x7 = 2, so the list is read again
    // even though the model is the same object.
    if ((dirtyFlags & 0x7L) != 0) {



        if (viewModel != null) {
          // read viewModel.listItems
          viewModelListItems = viewModel.getListItems();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // Without a model, viewModelListItems stays null and is passed through as null.
      com.elrito.techtoday.slides.content.chunks.ListViewModel.setBulletPointListItems(this.mboundView0, viewModelListItems);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.listItems
        flag 2 (0x4L): null
    flag mapping end*/
}
