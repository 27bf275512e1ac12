/*
 * Provides the typed binding for the tweet chunk layout. Static inflate and bind factories create
 * or attach an instance for R.layout.body_chunk_twitter_tweet. The concrete subclass supplies
 * setViewModel, which stores the TwitterTweetViewHolder.ViewModel in mViewModel for getViewModel
 * to return. The shorter factory forms fill in DataBindingUtil's default component and pass it to
 * the deprecated forms that take it explicitly.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.TwitterTweetViewHolder;

public abstract class BodyChunkTwitterTweetBinding extends ViewDataBinding {
  /**
   * Set only through the subclass's setViewModel, so it stays null until that first call.
   */
  protected TwitterTweetViewHolder.ViewModel mViewModel;

  protected BodyChunkTwitterTweetBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(TwitterTweetViewHolder.ViewModel viewModel);

  public TwitterTweetViewHolder.ViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller must add the
   * returned root view to a parent itself.
   */
  public static BodyChunkTwitterTweetBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BodyChunkTwitterTweetBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<BodyChunkTwitterTweetBinding>inflateInternal(inflater, R.layout.body_chunk_twitter_tweet, root, attachToRoot, component);
  }

  @Deprecated
  public static BodyChunkTwitterTweetBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<BodyChunkTwitterTweetBinding>inflateInternal(inflater, R.layout.body_chunk_twitter_tweet, null, false, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container and is
   * not attached anywhere.
   */
  public static BodyChunkTwitterTweetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BodyChunkTwitterTweetBinding bind(View view, Object component) {
    return (BodyChunkTwitterTweetBinding)ViewDataBinding.bind(component, view, R.layout.body_chunk_twitter_tweet);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static BodyChunkTwitterTweetBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
