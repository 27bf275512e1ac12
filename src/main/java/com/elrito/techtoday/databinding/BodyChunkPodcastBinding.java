/*
 * Declares the typed handle for the body_chunk_podcast layout. It exposes the play/pause
 * ImageButton and holds the PodCastViewHolder.ViewModel that a subclass stores in setViewModel.
 * The static inflate and bind factories resolve to ViewDataBinding.inflateInternal or bind with
 * R.layout.body_chunk_podcast and use DataBindingUtil's default component when none is passed.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.PodCastViewHolder.ViewModel;

public abstract class BodyChunkPodcastBinding extends ViewDataBinding {
  public final ImageButton playPauseButton;

  /**
   * Assigned in the subclass's setViewModel. It drives the button image, the seek bar, the title
   * and the time text.
   */
  protected ViewModel mViewModel;

  protected BodyChunkPodcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton playPauseButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playPauseButton = playPauseButton;
  }

  public abstract void setViewModel(ViewModel viewModel);

  public ViewModel getViewModel() {
    return mViewModel;
  }

  public static BodyChunkPodcastBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static BodyChunkPodcastBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BodyChunkPodcastBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<BodyChunkPodcastBinding>inflateInternal(inflater, R.layout.body_chunk_podcast, root, attachToRoot, component);
  }

  @Deprecated
  public static BodyChunkPodcastBinding inflate(LayoutInflater inflater,
      Object component) {
    // The inflated root has no parent, and the caller has to attach it.
    return ViewDataBinding.<BodyChunkPodcastBinding>inflateInternal(inflater, R.layout.body_chunk_podcast, null, false, component);
  }

  public static BodyChunkPodcastBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BodyChunkPodcastBinding bind(View view, Object component) {
    // The view given must be the root of a body_chunk_podcast layout, or the cast fails.
    return (BodyChunkPodcastBinding)bind(component, view, R.layout.body_chunk_podcast);
  }
}
