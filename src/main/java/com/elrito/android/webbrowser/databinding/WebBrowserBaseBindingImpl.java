/*
 * Binds the activity_web_view layout, whose root is a FrameLayout holding the web view and the
 * progress bar. mapBindings fills a three-slot array. Slot 0 is the root, and sViewsWithIds puts
 * webview_content at 1 and progress_loading at 2. The private constructor casts those slots and
 * hands them to the base class. There are no variables, so the dirty flag only records whether a
 * binding pass is pending.
 */
package com.elrito.android.webbrowser.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.webbrowser.LollipopWebView;
import com.elrito.android.webbrowser.R;

public class WebBrowserBaseBindingImpl extends WebBrowserBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.webview_content, 1);
    sViewsWithIds.put(R.id.progress_loading, 2);
  }

  @NonNull
  private final FrameLayout mboundView0;

  /**
   * All bits are set at the start, so a pass counts as pending even before invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public WebBrowserBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private WebBrowserBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base constructor takes the progress bar before the web view, so slot 2 comes before slot
    // 1 here.
    super(bindingComponent, root, 0, (ProgressBar) bindings[2],
          (LollipopWebView) bindings[1]);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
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
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
