/*
 * Declares the typed binding for the Facebook video chunk: a loading indicator view and a web view
 * for the video, with an OembedViewModel slot that a concrete subclass fills in setViewModel. The
 * inflate and bind helpers all use R.layout.body_chunk_facebook_video, and the forms without a
 * component argument take DataBindingUtil's default component.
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

/**
 * Binding for R.layout.body_chunk_facebook_video. The two view fields are fixed at construction; the view
 * model can be replaced at any time through setViewModel.
 */
public abstract class BodyChunkFacebookVideoBinding extends ViewDataBinding {
  public final View loadingIndicator;

  public final LollipopWebView webviewContent;

  /**
   * Written only by the subclass's setViewModel; getViewModel returns whatever was last stored
   * there, null until then.
   */
  protected OembedViewModel mViewModel;

  protected BodyChunkFacebookVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View loadingIndicator, LollipopWebView webviewContent) {
    // _localFieldCount tells the base class how many observable fields the subclass registers for
    // change notifications.
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingIndicator = loadingIndicator;
    this.webviewContent = webviewContent;
  }

  public abstract void setViewModel(OembedViewModel viewModel);

  public OembedViewModel getViewModel() {
    return mViewModel;
  }

  public static BodyChunkFacebookVideoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout params and the returned root view is
    // left unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static BodyChunkFacebookVideoBinding inflate(LayoutInflater inflater) {
    // Without a parent the inflated root view gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BodyChunkFacebookVideoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Deprecated, but still the form that the short overloads call, with the component passed on
    // as given.
    return ViewDataBinding.<BodyChunkFacebookVideoBinding>inflateInternal(inflater, R.layout.body_chunk_facebook_video, root, attachToRoot, component);
  }

  @Deprecated
  public static BodyChunkFacebookVideoBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<BodyChunkFacebookVideoBinding>inflateInternal(inflater, R.layout.body_chunk_facebook_video, null, false, component);
  }

  public static BodyChunkFacebookVideoBinding bind(View view) {
    // Binds a view already inflated from the video layout, using the default component; the cast
    // in the next overload relies on that layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BodyChunkFacebookVideoBinding bind(View view, Object component) {
    // The cast holds only for a view inflated from R.layout.body_chunk_facebook_video.
    return (BodyChunkFacebookVideoBinding)bind(component, view, R.layout.body_chunk_facebook_video);
  }
}
