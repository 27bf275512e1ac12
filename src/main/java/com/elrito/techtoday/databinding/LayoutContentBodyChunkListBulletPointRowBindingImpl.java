/*
 * Writes a bullet row's string into its FontTextView as HTML. setText stores the string, sets bit
 * 0x1 and requests a rebind. executeBindings then clears the flags under the lock and calls
 * setHtmlText when bit 0x1 or 0x2 is set. A String cannot be observed, so new text arrives only
 * through setText.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scopely.fontain.views.FontTextView;

public class LayoutContentBodyChunkListBulletPointRowBindingImpl extends LayoutContentBodyChunkListBulletPointRowBinding {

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
  @NonNull
  private final FontTextView mboundView1;

  public LayoutContentBodyChunkListBulletPointRowBindingImpl(
    @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      // Two slots are filled: index 0 is the root LinearLayout and index 1 is the text view.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private LayoutContentBodyChunkListBulletPointRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable slots, because the only variable is a String that is never registered for
    // changes.
    super(bindingComponent, root, 0
    );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FontTextView) bindings[1];
        this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Narrows the all-ones start value to the invalidate bit 0x2; that bit is inside the 0x3
      // mask, so the next pass writes the text.
      mDirtyFlags = 0x2L;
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
    // 35: id of the text variable
    if (35 == variableId) {
      setText((String) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setText(@Nullable String Text) {
    // No registration step, unlike the model-based bindings: a later change inside the string's
    // source will not update the row unless setText is called again.
    this.mText = Text;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(35);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no registered fields, so no callback can ask for a rebind here.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flags under one lock, so a setText that arrives during the pass keeps
    // its bit for the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String text = mText;

    // For example, the first pass after construction sees 0x2, and 0x2 & 0x3 = 2, so the text is
    // written even if setText was never called; the value passed is then null.
    if ((dirtyFlags & 0x3L) != 0) {

      com.elrito.android.ui.extensions.TextViewKt.setHtmlText(this.mboundView1, text, null, false, null);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): text
        flag 1 (0x2L): null
    flag mapping end*/
}
