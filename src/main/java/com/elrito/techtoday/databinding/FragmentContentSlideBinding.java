/*
 * Declares the binding for the content slide layout, exposing the chunked content list, the share
 * button, the top image and a bindable view model. Subclasses implement setViewModel to store the
 * model and schedule a rebind. getViewModel returns whatever was last stored, or null before any
 * set. The static inflate and bind methods build the layout or wrap an existing view of it, and
 * the short forms use the default component from DataBindingUtil.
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
import androidx.recyclerview.widget.RecyclerView;

import com.elrito.techtoday.R;
import com.elrito.techtoday.lib.widget.AnimatedImageView;
import com.elrito.techtoday.slides.ContentSlideFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FragmentContentSlideBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView chunkedContent;

  @NonNull
  public final FloatingActionButton shareButton;

  @NonNull
  public final AnimatedImageView topImage;

  /**
   * Marked bindable so that a change to it can be announced through notifyPropertyChanged;
   * subclasses assign it in setViewModel.
   */
  @Bindable
  protected ContentSlideFragment.ViewModel mViewModel;

  /**
   * The three views arrive already cast from the subclass's binding array and are stored for
   * direct use.
   */
  protected FragmentContentSlideBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView chunkedContent, FloatingActionButton shareButton,
      AnimatedImageView topImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chunkedContent = chunkedContent;
    this.shareButton = shareButton;
    this.topImage = topImage;
  }

  public abstract void setViewModel(@Nullable ContentSlideFragment.ViewModel viewModel);

  @Nullable
  public ContentSlideFragment.ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentContentSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentContentSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContentSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the content slide layout and returns the binding created for it; with attachToRoot
    // false, the view is left detached from root.
    return ViewDataBinding.<FragmentContentSlideBinding>inflateInternal(inflater, R.layout.fragment_content_slide, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentContentSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentContentSlideBinding>inflateInternal(inflater, R.layout.fragment_content_slide, null, false, component);
  }

  /**
   * Uses the default component, so any binding adapters come from whatever DataBindingUtil has set
   * as default.
   */
  public static FragmentContentSlideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContentSlideBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches a binding to a view already inflated from the content slide layout; the cast holds
    // only for that layout.
    return (FragmentContentSlideBinding)bind(component, view, R.layout.fragment_content_slide);
  }
}
