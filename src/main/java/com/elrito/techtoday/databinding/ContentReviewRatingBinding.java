/*
 * Declares the binding type for the content_review_rating layout, which holds one ReviewViewModel
 * and offers static ways to create it. The inflate overloads without a component pass
 * DataBindingUtil's default component to those that take one. Those overloads call inflateInternal
 * with the layout resource. bind works the same way for a view that is already inflated.
 * ContentReviewRatingBindingImpl supplies setViewModel.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.ReviewViewModel;

public abstract class ContentReviewRatingBinding extends ViewDataBinding {
  /**
   * Null until setViewModel runs; getViewModel returns it unchanged.
   */
  @Bindable
  protected ReviewViewModel mViewModel;

  protected ContentReviewRatingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ReviewViewModel viewModel);

  @Nullable
  public ReviewViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ContentReviewRatingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContentReviewRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentReviewRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null here; with a null root, attachToRoot has no effect and nothing is attached.
    return ViewDataBinding.<ContentReviewRatingBinding>inflateInternal(inflater, R.layout.content_review_rating, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ContentReviewRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned view is attached nowhere.
    return ViewDataBinding.<ContentReviewRatingBinding>inflateInternal(inflater, R.layout.content_review_rating, null, false, component);
  }

  public static ContentReviewRatingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentReviewRatingBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view passed in must come from the
    // content_review_rating layout.
    return (ContentReviewRatingBinding)bind(component, view, R.layout.content_review_rating);
  }
}
