/*
 * Abstract view binding for the iframe chunk layout. It exposes the loading indicator and the web
 * view as final fields and holds the view model that the concrete subclass sets. Every static
 * inflate and bind overload ends in a ViewDataBinding call fixed to R.layout.body_chunk_iframe.
 * The overloads without a component argument fill in DataBindingUtil's default one.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.webbrowser.LollipopWebView;
import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.IFrameViewHolder;

public abstract class BodyChunkIframeBinding extends ViewDataBinding {
  @NonNull
  public final View loadingIndicator;

  @NonNull
  public final LollipopWebView webviewContent;

  /**
   * Written by the subclass's setViewModel; it stays null until a model is set.
   */
  protected IFrameViewHolder.ViewModel mViewModel;

  protected BodyChunkIframeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View loadingIndicator, LollipopWebView webviewContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingIndicator = loadingIndicator;
    this.webviewContent = webviewContent;
  }

  public abstract void setViewModel(@Nullable IFrameViewHolder.ViewModel viewModel);

  @Nullable
  public IFrameViewHolder.ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BodyChunkIframeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static BodyChunkIframeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BodyChunkIframeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return ViewDataBinding.<BodyChunkIframeBinding>inflateInternal(inflater, R.layout.body_chunk_iframe, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static BodyChunkIframeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<BodyChunkIframeBinding>inflateInternal(inflater, R.layout.body_chunk_iframe, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static BodyChunkIframeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BodyChunkIframeBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast relies on the view having been inflated from body_chunk_iframe.
    return (BodyChunkIframeBinding)bind(bindingComponent, view, R.layout.body_chunk_iframe);
  }
}
