/*
 * Declares the binding type for the drop-cap paragraph chunk layout. It exposes neither views nor
 * variables, so the class only provides construction and lookup. Each inflate or bind overload
 * without a component takes DataBindingUtil's default component and delegates to the deprecated
 * overload. That overload calls ViewDataBinding with layout_content_body_chunk_drop_cap_paragraph.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;

public abstract class LayoutContentBodyChunkDropCapParagraphBinding extends ViewDataBinding {
  /**
   * The local field count comes from the concrete subclass, which decides how many observables it
   * registers.
   */
  protected LayoutContentBodyChunkDropCapParagraphBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutContentBodyChunkDropCapParagraphBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutContentBodyChunkDropCapParagraphBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // When attachToRoot is true the inflated view is added to root; root may be null.
    return ViewDataBinding.<LayoutContentBodyChunkDropCapParagraphBinding>inflateInternal(inflater, R.layout.layout_content_body_chunk_drop_cap_paragraph, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutContentBodyChunkDropCapParagraphBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutContentBodyChunkDropCapParagraphBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // No parent and false, so the view comes back unattached.
    return ViewDataBinding.<LayoutContentBodyChunkDropCapParagraphBinding>inflateInternal(inflater, R.layout.layout_content_body_chunk_drop_cap_paragraph, null, false, bindingComponent);
  }

  public static LayoutContentBodyChunkDropCapParagraphBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutContentBodyChunkDropCapParagraphBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // bind gets the binding for this layout id on an existing view and casts it to this type.
    return (LayoutContentBodyChunkDropCapParagraphBinding)bind(bindingComponent, view, R.layout.layout_content_body_chunk_drop_cap_paragraph);
  }
}
