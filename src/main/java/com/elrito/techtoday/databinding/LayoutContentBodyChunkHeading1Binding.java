/*
 * Declares the binding type for the heading1 layout. It has static inflate and bind entry points,
 * and every one of them ends at the layout_content_body_chunk_heading1 resource. It also holds the
 * mViewModel field that getViewModel reads. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent(), so all four inflate variants end in inflateInternal with
 * the same layout and differ only in parent and attach choice.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.slides.content.chunks.HeadingViewModel;

/**
 * Abstract binding for the heading1 layout. It holds the HeadingViewModel, and the concrete
 * subclass supplies setViewModel and the rebind logic.
 */
public abstract class LayoutContentBodyChunkHeading1Binding extends ViewDataBinding {
  @NonNull
  public static LayoutContentBodyChunkHeading1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form, adding the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutContentBodyChunkHeading1Binding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the two-argument component form, which inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutContentBodyChunkHeading1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the heading1 resource, so the result always carries this layout's views.
    return ViewDataBinding.<LayoutContentBodyChunkHeading1Binding>inflateInternal(inflater, com.elrito.techtoday.R.layout.layout_content_body_chunk_heading1, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutContentBodyChunkHeading1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false leaves the new view detached, so the caller must add it to a
    // hierarchy itself.
    return ViewDataBinding.<LayoutContentBodyChunkHeading1Binding>inflateInternal(inflater, com.elrito.techtoday.R.layout.layout_content_body_chunk_heading1, null, false, component);
  }

  public static LayoutContentBodyChunkHeading1Binding bind(@NonNull View view) {
    // Uses the default component, the same one the plain inflate overloads use.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutContentBodyChunkHeading1Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast only holds if the view was inflated from the heading1 layout.
    return (LayoutContentBodyChunkHeading1Binding)bind(component, view, com.elrito.techtoday.R.layout.layout_content_body_chunk_heading1);
  }

  @Nullable
  public HeadingViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable HeadingViewModel viewModel);

  /**
   * _localFieldCount is the number of observable slots the subclass registers; the heading1
   * implementation passes 1.
   */
  protected LayoutContentBodyChunkHeading1Binding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Stays null until setViewModel runs, so getViewModel may return null.
   */
  @Nullable
  protected HeadingViewModel mViewModel;
}
