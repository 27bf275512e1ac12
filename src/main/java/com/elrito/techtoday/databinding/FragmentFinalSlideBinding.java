/*
 * Declares the binding for the final slide layout, exposing its settings button and a bindable
 * view model. Subclasses implement setViewModel, and getViewModel hands back the stored model,
 * which is null until one is set. The inflate and bind methods build the layout or wrap a view
 * already inflated from it. The short forms use the default component from DataBindingUtil, and
 * the forms that take a component are deprecated.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.FinalSlideFragment;

public abstract class FragmentFinalSlideBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton settings;

  /**
   * Protected so that subclasses assign it in setViewModel; marked bindable so that its changes
   * can be signalled with notifyPropertyChanged.
   */
  @Bindable
  protected FinalSlideFragment.ViewModel mViewModel;

  /**
   * The settings button arrives already located by the subclass and is kept for direct access.
   */
  protected FragmentFinalSlideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton settings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settings = settings;
  }

  public abstract void setViewModel(@Nullable FinalSlideFragment.ViewModel viewModel);

  @Nullable
  public FinalSlideFragment.ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFinalSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFinalSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFinalSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root or only takes its layout
    // parameters from it.
    return ViewDataBinding.<FragmentFinalSlideBinding>inflateInternal(inflater, R.layout.fragment_final_slide, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentFinalSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is inflated alone and returned unattached.
    return ViewDataBinding.<FragmentFinalSlideBinding>inflateInternal(inflater, R.layout.fragment_final_slide, null, false, component);
  }

  public static FragmentFinalSlideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFinalSlideBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from the final slide layout.
    return (FragmentFinalSlideBinding)bind(component, view, R.layout.fragment_final_slide);
  }
}
