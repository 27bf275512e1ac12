/*
 * Concrete binding for loading_indicator. It locates the root ConstraintLayout and the two image
 * views once, at construction, and has no variables or expressions to apply. A single dirty flag
 * records whether a rebind is pending: invalidateAll sets it and executeBindings clears it.
 */
package com.elrito.android.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.ui.R;

public class LoadingIndicatorBindingImpl extends LoadingIndicatorBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The values are slots in the array that mapBindings fills. Slot 0 holds the root, and slots 1
    // and 2 hold the views with these ids; the private constructor reads them back from there.
    sViewsWithIds.put(R.id.loading_indicator, 1);
    sViewsWithIds.put(R.id.logo, 2);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starts non-zero, so hasPendingBindings reports true until the first executeBindings runs.
   */
  private long mDirtyFlags = -1L;

  public LoadingIndicatorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private LoadingIndicatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (AppCompatImageView) bindings[1],
          (AppCompatImageView) bindings[2]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    // The layout tag on the root layout is cleared, and setRootTag then records this binding on
    // the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts any id and value and returns true, storing nothing.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only clears the flag, because there are no bindings to write to the views.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
