/*
 * Declares the binding for the activity_web_view layout and holds its progress bar and web view as
 * public final fields. The subclass constructor sets both fields. The bind methods wrap a view
 * that is already inflated, and the inflate methods first inflate R.layout.activity_web_view. Each
 * method without a component passes DataBindingUtil's default component to its deprecated twin.
 * Both routes end in ViewDataBinding, which picks the binding class for the layout id through the
 * data binder mappers, such as WebBrowserDataBinderMapper.
 */
package com.elrito.android.webbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.webbrowser.LollipopWebView;
import com.elrito.android.webbrowser.R;

/**
 * Binding for the activity_web_view layout, exposing its web view and progress bar.
 */
public abstract class WebBrowserBaseBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final LollipopWebView webviewContent;

  protected WebBrowserBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressLoading, LollipopWebView webviewContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressLoading = progressLoading;
    this.webviewContent = webviewContent;
  }

  public static WebBrowserBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebBrowserBaseBinding bind(@NonNull View view, @Nullable Object component) {
    return (WebBrowserBaseBinding)bind(component, view, R.layout.activity_web_view);
  }

  @NonNull
  public static WebBrowserBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebBrowserBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (WebBrowserBaseBinding)inflateInternal(inflater, R.layout.activity_web_view, root, attachToRoot, component);
  }

  @NonNull
  public static WebBrowserBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebBrowserBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is in no view group and
    // gets no layout params from one.
    return (WebBrowserBaseBinding)inflateInternal(inflater, R.layout.activity_web_view, null, false, component);
  }
}
