/*
 * Declares the binding type for the layout_content_body_chunk_admob layout, which exposes a
 * FrameLayout named mpuContainer and has no variables. Every static inflate and bind method ends
 * in ViewDataBinding.inflateInternal or bind with that layout id. The overloads without a
 * component fill in DataBindingUtil's default component and delegate to the deprecated overloads
 * that take one.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;

public abstract class LayoutContentBodyChunkAdmobBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout mpuContainer;

  /**
   * The subclass supplies mpuContainer after locating the view. The field is final, so it refers
   * to the same view for the binding's whole life.
   */
  protected LayoutContentBodyChunkAdmobBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout mpuContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mpuContainer = mpuContainer;
  }

  @NonNull
  public static LayoutContentBodyChunkAdmobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutContentBodyChunkAdmobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot decides whether the inflated view is added to root; root may be null.
    return ViewDataBinding.<LayoutContentBodyChunkAdmobBinding>inflateInternal(inflater, R.layout.layout_content_body_chunk_admob, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutContentBodyChunkAdmobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutContentBodyChunkAdmobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes no parent and false, so the view comes back unattached.
    return ViewDataBinding.<LayoutContentBodyChunkAdmobBinding>inflateInternal(inflater, R.layout.layout_content_body_chunk_admob, null, false, bindingComponent);
  }

  public static LayoutContentBodyChunkAdmobBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutContentBodyChunkAdmobBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // bind returns the binding made for this layout id on the given view, which is then cast to
    // this type.
    return (LayoutContentBodyChunkAdmobBinding)bind(bindingComponent, view, R.layout.layout_content_body_chunk_admob);
  }
}
