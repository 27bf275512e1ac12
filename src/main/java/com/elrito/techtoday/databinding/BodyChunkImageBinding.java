/*
 * Abstract view binding for the image chunk layout. It exposes the loading indicator and holds the
 * view model the concrete subclass assigns. Its inflate and bind overloads route to
 * ViewDataBinding with R.layout.body_chunk_image. Those without a binding component use
 * DataBindingUtil's default.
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
import com.elrito.techtoday.slides.content.chunks.ImageViewHolder;

public abstract class BodyChunkImageBinding extends ViewDataBinding {
  @NonNull
  public final View loadingIndicator;

  /**
   * Set only through the subclass's setViewModel; getViewModel returns it as is, possibly null.
   */
  protected ImageViewHolder.ViewModel mViewModel;

  protected BodyChunkImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View loadingIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingIndicator = loadingIndicator;
  }

  public abstract void setViewModel(@Nullable ImageViewHolder.ViewModel viewModel);

  @Nullable
  public ImageViewHolder.ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BodyChunkImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root is not added to any view
   * group.
   */
  @NonNull
  public static BodyChunkImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BodyChunkImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return ViewDataBinding.<BodyChunkImageBinding>inflateInternal(inflater, R.layout.body_chunk_image, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static BodyChunkImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<BodyChunkImageBinding>inflateInternal(inflater, R.layout.body_chunk_image, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static BodyChunkImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BodyChunkImageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from body_chunk_image.
    return (BodyChunkImageBinding)bind(bindingComponent, view, R.layout.body_chunk_image);
  }
}
