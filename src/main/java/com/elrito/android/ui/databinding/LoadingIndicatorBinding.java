/*
 * Typed binding for the loading_indicator layout that exposes its two AppCompatImageView children
 * as fields. Each bind or inflate overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its deprecated counterpart. That counterpart hands
 * R.layout.loading_indicator to ViewDataBinding and casts the result. The cast holds because
 * DataBinderMapperImpl returns a LoadingIndicatorBindingImpl for that layout.
 */
package com.elrito.android.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.ui.R;

public abstract class LoadingIndicatorBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView loadingIndicator;

  @NonNull
  public final AppCompatImageView logo;

  /**
   * The subclass supplies the two views already located in the inflated tree. _localFieldCount is
   * the number of observed fields and is passed through to ViewDataBinding unchanged.
   */
  protected LoadingIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView loadingIndicator, AppCompatImageView logo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingIndicator = loadingIndicator;
    this.logo = logo;
  }

  public static LoadingIndicatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoadingIndicatorBinding bind(@NonNull View view, @Nullable Object component) {
    return (LoadingIndicatorBinding)bind(component, view, R.layout.loading_indicator);
  }

  @NonNull
  public static LoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is given with attachToRoot false, root only supplies layout parameters and the
    // inflated view is left detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LoadingIndicatorBinding)inflateInternal(inflater, R.layout.loading_indicator, root, attachToRoot, component);
  }

  @NonNull
  public static LoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the inflated view takes no layout parameters from a container and is
    // not attached to anything.
    return (LoadingIndicatorBinding)inflateInternal(inflater, R.layout.loading_indicator, null, false, component);
  }
}
