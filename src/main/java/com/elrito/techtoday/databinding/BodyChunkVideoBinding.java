/*
 * Provides the typed binding for the video chunk layout. It exposes the loading indicator view as
 * a public field and holds the VideoViewHolder.ViewModel that the concrete subclass's setViewModel
 * stores. Static inflate and bind factories create or attach an instance for
 * R.layout.body_chunk_video. The shorter forms pass DataBindingUtil's default component to the
 * deprecated forms.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.VideoViewHolder;

public abstract class BodyChunkVideoBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the view the subclass finds at tag index 2, so callers
   * can use it directly without a lookup.
   */
  public final View loadingIndicator;

  protected VideoViewHolder.ViewModel mViewModel;

  /**
   * The subclass passes the indicator in at construction, so the public field is final and never
   * reassigned.
   */
  protected BodyChunkVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View loadingIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingIndicator = loadingIndicator;
  }

  public abstract void setViewModel(VideoViewHolder.ViewModel viewModel);

  public VideoViewHolder.ViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller attaches the
   * returned view itself.
   */
  public static BodyChunkVideoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BodyChunkVideoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<BodyChunkVideoBinding>inflateInternal(inflater, R.layout.body_chunk_video, root, attachToRoot, component);
  }

  @Deprecated
  public static BodyChunkVideoBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<BodyChunkVideoBinding>inflateInternal(inflater, R.layout.body_chunk_video, null, false, component);
  }

  public static BodyChunkVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BodyChunkVideoBinding bind(View view, Object component) {
    return (BodyChunkVideoBinding)ViewDataBinding.bind(component, view, R.layout.body_chunk_video);
  }

  /**
   * Attaches to an existing body_chunk_video view instead of inflating one.
   */
  public static BodyChunkVideoBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
