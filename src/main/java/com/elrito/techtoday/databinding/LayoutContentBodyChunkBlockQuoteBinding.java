/*
 * Declares the binding type for the block-quote chunk layout. It holds one nullable
 * BlockQuoteViewHolder.ViewModel, which subclasses set through the abstract setViewModel and which
 * getViewModel reads back. The static inflate and bind methods route to ViewDataBinding with
 * layout_content_body_chunk_block_quote. When no binding component is given, they fill in
 * DataBindingUtil's default one.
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
import com.elrito.techtoday.slides.content.chunks.BlockQuoteViewHolder;

public abstract class LayoutContentBodyChunkBlockQuoteBinding extends ViewDataBinding {
  /**
   * Written by the subclass in setViewModel; null until a view model is set.
   */
  protected BlockQuoteViewHolder.ViewModel mViewModel;

  protected LayoutContentBodyChunkBlockQuoteBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation in LayoutContentBodyChunkBlockQuoteBindingImpl registers for the model's
   * changes, stores it in mViewModel and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable BlockQuoteViewHolder.ViewModel viewModel);

  @Nullable
  public BlockQuoteViewHolder.ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LayoutContentBodyChunkBlockQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutContentBodyChunkBlockQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root may be null; attachToRoot decides whether the inflated view is added to it.
    return ViewDataBinding.<LayoutContentBodyChunkBlockQuoteBinding>inflateInternal(inflater, R.layout.layout_content_body_chunk_block_quote, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutContentBodyChunkBlockQuoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutContentBodyChunkBlockQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and no attaching, so the caller must add the returned root view itself.
    return ViewDataBinding.<LayoutContentBodyChunkBlockQuoteBinding>inflateInternal(inflater, R.layout.layout_content_body_chunk_block_quote, null, false, bindingComponent);
  }

  public static LayoutContentBodyChunkBlockQuoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutContentBodyChunkBlockQuoteBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // bind gets the binding for this layout id on an existing view, and the result is cast to this
    // type.
    return (LayoutContentBodyChunkBlockQuoteBinding)bind(bindingComponent, view, R.layout.layout_content_body_chunk_block_quote);
  }
}
