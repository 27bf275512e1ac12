/*
 * Provides the typed binding for the review content layout. It holds a ReviewViewModel that a
 * concrete subclass's setViewModel stores and getViewModel returns. Static inflate and bind
 * factories create or attach an instance for R.layout.content_review. The forms without a
 * component pass DataBindingUtil's default component to the deprecated ones.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.ReviewViewModel;

public abstract class ContentReviewBinding extends ViewDataBinding {
  /**
   * Stays null until setViewModel is called.
   */
  protected ReviewViewModel mViewModel;

  protected ContentReviewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(ReviewViewModel viewModel);

  public ReviewViewModel getViewModel() {
    return mViewModel;
  }

  public static ContentReviewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller attaches the
    // returned view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentReviewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ContentReviewBinding>inflateInternal(inflater, R.layout.content_review, root, attachToRoot, component);
  }

  @Deprecated
  public static ContentReviewBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<ContentReviewBinding>inflateInternal(inflater, R.layout.content_review, null, false, component);
  }

  public static ContentReviewBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the view gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentReviewBinding bind(View view, Object component) {
    // Binds a view already inflated from content_review and casts the result to this type rather
    // than inflating a new view.
    return (ContentReviewBinding)ViewDataBinding.bind(component, view, R.layout.content_review);
  }

  public static ContentReviewBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
