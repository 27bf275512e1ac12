/*
 * Abstract data binding for R.layout.body_chunk_gallery that holds the loadingIndicator view and
 * the current GalleryViewHolder.ViewModel, while a concrete subclass supplies setViewModel and the
 * rebind logic. Each static inflate and bind method ends in ViewDataBinding.inflateInternal or
 * bind with this layout id, and the default binding component is filled in when no component is
 * given.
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
import com.elrito.techtoday.slides.content.chunks.GalleryViewHolder;

public abstract class BodyChunkGalleryBinding extends ViewDataBinding {
  @NonNull
  public final View loadingIndicator;

  @Nullable
  protected GalleryViewHolder.ViewModel mViewModel;

  protected BodyChunkGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View loadingIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingIndicator = loadingIndicator;
  }

  /**
   * getViewModel only reads mViewModel, so it returns null until an implementation of this method
   * assigns that field.
   */
  public abstract void setViewModel(@Nullable GalleryViewHolder.ViewModel viewModel);

  @Nullable
  public GalleryViewHolder.ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BodyChunkGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BodyChunkGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BodyChunkGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BodyChunkGalleryBinding>inflateInternal(inflater, R.layout.body_chunk_gallery, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BodyChunkGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the view is never attached and gets no layout params from a parent.
    return ViewDataBinding.<BodyChunkGalleryBinding>inflateInternal(inflater, R.layout.body_chunk_gallery, null, false, component);
  }

  public static BodyChunkGalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BodyChunkGalleryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from R.layout.body_chunk_gallery.
    return (BodyChunkGalleryBinding)bind(component, view, R.layout.body_chunk_gallery);
  }
}
