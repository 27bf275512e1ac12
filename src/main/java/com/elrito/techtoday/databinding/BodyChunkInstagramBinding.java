/*
 * Declares the typed handle for the body_chunk_instagram layout. It exposes the loading indicator
 * view and the LollipopWebView found in that layout, and keeps the OembedViewModel that a subclass
 * records in setViewModel. Each static inflate or bind factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.body_chunk_instagram, falling back to
 * DataBindingUtil's default component.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.webbrowser.LollipopWebView;
import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.OembedViewModel;

public abstract class BodyChunkInstagramBinding extends ViewDataBinding {
  public final View loadingIndicator;

  public final LollipopWebView webviewContent;

  /**
   * Set by the subclass's setViewModel and read back through getViewModel and executeBindings.
   */
  protected OembedViewModel mViewModel;

  protected BodyChunkInstagramBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View loadingIndicator, LollipopWebView webviewContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingIndicator = loadingIndicator;
    this.webviewContent = webviewContent;
  }

  public abstract void setViewModel(OembedViewModel viewModel);

  public OembedViewModel getViewModel() {
    return mViewModel;
  }

  public static BodyChunkInstagramBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Adds the default component and delegates to the overload that takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static BodyChunkInstagramBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BodyChunkInstagramBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<BodyChunkInstagramBinding>inflateInternal(inflater, R.layout.body_chunk_instagram, root, attachToRoot, component);
  }

  @Deprecated
  public static BodyChunkInstagramBinding inflate(LayoutInflater inflater,
      Object component) {
    // With no parent and attachToRoot false, the returned root is not added to any view group.
    return ViewDataBinding.<BodyChunkInstagramBinding>inflateInternal(inflater, R.layout.body_chunk_instagram, null, false, component);
  }

  public static BodyChunkInstagramBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BodyChunkInstagramBinding bind(View view, Object component) {
    // The cast requires the view to be the root of a body_chunk_instagram layout.
    return (BodyChunkInstagramBinding)bind(component, view, R.layout.body_chunk_instagram);
  }
}
