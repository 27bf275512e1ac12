/*
 * Binding entry points for layout_content_body_chunk_media_source. It declares no variables, so
 * its only job is to inflate that layout or attach to an existing view of it through the library,
 * and to return the binding object. Callers only receive the binding and its views; nothing is set
 * on it afterwards.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutContentBodyChunkMediaSourceBinding extends ViewDataBinding {
  /**
   * Inflates with the default binding component; the view joins root only when attachToRoot is
   * true.
   */
  @NonNull
  public static LayoutContentBodyChunkMediaSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutContentBodyChunkMediaSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutContentBodyChunkMediaSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The other inflate overloads end here. inflateInternal inflates the media-source layout and
    // returns the binding the library creates for it.
    return ViewDataBinding.<LayoutContentBodyChunkMediaSourceBinding>inflateInternal(inflater, com.elrito.techtoday.R.layout.layout_content_body_chunk_media_source, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutContentBodyChunkMediaSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutContentBodyChunkMediaSourceBinding>inflateInternal(inflater, com.elrito.techtoday.R.layout.layout_content_body_chunk_media_source, null, false, component);
  }

  /**
   * Binds to a view already inflated from this layout, using the default component.
   */
  public static LayoutContentBodyChunkMediaSourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutContentBodyChunkMediaSourceBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutContentBodyChunkMediaSourceBinding)bind(component, view, com.elrito.techtoday.R.layout.layout_content_body_chunk_media_source);
  }

  /**
   * The local field count tells the base class how many observable slots exist; with no variables
   * declared here, none is set up at this level.
   */
  protected LayoutContentBodyChunkMediaSourceBinding(@Nullable Object _bindingComponent,
      @NonNull View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
