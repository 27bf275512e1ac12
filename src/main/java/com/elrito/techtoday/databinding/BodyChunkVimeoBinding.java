/*
 * Provides the typed binding for the Vimeo chunk layout. It exposes the loading indicator and the
 * LollipopWebView as public fields, and holds the OembedViewModel that the concrete subclass's
 * setViewModel stores. Static inflate and bind factories create or attach an instance for
 * R.layout.body_chunk_vimeo. The forms without a component pass DataBindingUtil's default one to
 * the deprecated forms.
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

public abstract class BodyChunkVimeoBinding extends ViewDataBinding {
  /**
   * Both view fields are set once in the constructor from views the subclass found by tag, and are
   * never reassigned.
   */
  public final View loadingIndicator;

  public final LollipopWebView webviewContent;

  /**
   * Read back by getViewModel; it stays null until setViewModel is called.
   */
  protected OembedViewModel mViewModel;

  protected BodyChunkVimeoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View loadingIndicator, LollipopWebView webviewContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingIndicator = loadingIndicator;
    this.webviewContent = webviewContent;
  }

  public abstract void setViewModel(OembedViewModel viewModel);

  public OembedViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller adds the
   * returned view itself.
   */
  public static BodyChunkVimeoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BodyChunkVimeoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<BodyChunkVimeoBinding>inflateInternal(inflater, R.layout.body_chunk_vimeo, root, attachToRoot, component);
  }

  @Deprecated
  public static BodyChunkVimeoBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<BodyChunkVimeoBinding>inflateInternal(inflater, R.layout.body_chunk_vimeo, null, false, component);
  }

  /**
   * Inflates with no parent, so the view is neither attached nor given a container's layout
   * parameters.
   */
  public static BodyChunkVimeoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BodyChunkVimeoBinding bind(View view, Object component) {
    return (BodyChunkVimeoBinding)ViewDataBinding.bind(component, view, R.layout.body_chunk_vimeo);
  }

  /**
   * Wraps an already inflated body_chunk_vimeo view rather than creating one.
   */
  public static BodyChunkVimeoBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
