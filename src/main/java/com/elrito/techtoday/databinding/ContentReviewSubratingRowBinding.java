/*
 * Declares the binding type for the content_review_subrating_row layout, which carries two
 * variables: a ReviewSubRating and a ReviewViewModel. Each variable has an abstract setter and a
 * getter that returns the stored field. The static inflate overloads without a component pass
 * DataBindingUtil's default component to those that take one. Those overloads call inflateInternal
 * with the row layout. bind does the same for a view that is already inflated.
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
import com.elrito.techtoday.model.ReviewSubRating;
import com.elrito.techtoday.slides.content.chunks.ReviewViewModel;

public abstract class ContentReviewSubratingRowBinding extends ViewDataBinding {
  /**
   * The sub-rating shown by this row; null until setReviewSubRating is called.
   */
  @Bindable
  protected ReviewSubRating mReviewSubRating;

  /**
   * The row also holds the enclosing review model; it is set separately from the sub-rating and
   * may be null on its own.
   */
  @Bindable
  protected ReviewViewModel mViewModel;

  protected ContentReviewSubratingRowBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setReviewSubRating(@Nullable ReviewSubRating reviewSubRating);

  @Nullable
  public ReviewSubRating getReviewSubRating() {
    return mReviewSubRating;
  }

  public abstract void setViewModel(@Nullable ReviewViewModel viewModel);

  @Nullable
  public ReviewViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ContentReviewSubratingRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContentReviewSubratingRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentReviewSubratingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null here; with a null root, attachToRoot has no effect and nothing is attached.
    return ViewDataBinding.<ContentReviewSubratingRowBinding>inflateInternal(inflater, R.layout.content_review_subrating_row, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ContentReviewSubratingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row view is returned unattached.
    return ViewDataBinding.<ContentReviewSubratingRowBinding>inflateInternal(inflater, R.layout.content_review_subrating_row, null, false, component);
  }

  public static ContentReviewSubratingRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentReviewSubratingRowBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view passed in must come from the
    // content_review_subrating_row layout.
    return (ContentReviewSubratingRowBinding)bind(component, view, R.layout.content_review_subrating_row);
  }
}
