/*
 * Declares the binding for the ad slide layout, holding the ad container and the logo view. Its
 * static methods either inflate that layout or attach to a view already inflated from it. The
 * shorter forms pass the default component from DataBindingUtil to the component-taking forms, and
 * those go through ViewDataBinding with the ad slide layout id.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;

public abstract class FragmentAdSlideBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView appLogo;

  /**
   * Subclasses pass in the two views already located in the layout; the base only stores them for
   * direct access.
   */
  protected FragmentAdSlideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, ImageView appLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.appLogo = appLogo;
  }

  @NonNull
  public static FragmentAdSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAdSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAdSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root still supplies layout parameters, but the inflated view is not
    // added to it.
    return ViewDataBinding.<FragmentAdSlideBinding>inflateInternal(inflater, R.layout.fragment_ad_slide, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentAdSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout root gets no layout parameters from a container.
    return ViewDataBinding.<FragmentAdSlideBinding>inflateInternal(inflater, R.layout.fragment_ad_slide, null, false, component);
  }

  public static FragmentAdSlideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdSlideBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the ad slide layout id so that the binding built matches this type, which the cast
    // depends on.
    return (FragmentAdSlideBinding)bind(component, view, R.layout.fragment_ad_slide);
  }
}
