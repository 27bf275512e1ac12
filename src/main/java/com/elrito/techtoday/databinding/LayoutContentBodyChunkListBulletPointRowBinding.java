/*
 * Base type for a single bullet-row binding: static inflate and bind methods produce a binding for
 * layout_content_body_chunk_list_bullet_point_row. Its one variable is a plain nullable String,
 * not a model. Callers create the binding, then set the row's text with setText. The subclass
 * implements that method, stores the string in mText and schedules the text view update.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutContentBodyChunkListBulletPointRowBinding extends ViewDataBinding {
  /**
   * Inflates with the default binding component; root gets the row only when attachToRoot is true.
   */
  @NonNull
  public static LayoutContentBodyChunkListBulletPointRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutContentBodyChunkListBulletPointRowBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflate overloads end in inflateInternal with the bullet-row layout id.
   */
  @NonNull
  @Deprecated
  public static LayoutContentBodyChunkListBulletPointRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutContentBodyChunkListBulletPointRowBinding>inflateInternal(inflater, com.elrito.techtoday.R.layout.layout_content_body_chunk_list_bullet_point_row, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutContentBodyChunkListBulletPointRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutContentBodyChunkListBulletPointRowBinding>inflateInternal(inflater, com.elrito.techtoday.R.layout.layout_content_body_chunk_list_bullet_point_row, null, false, component);
  }

  /**
   * Wraps a row view that is already inflated, instead of inflating a new one.
   */
  public static LayoutContentBodyChunkListBulletPointRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutContentBodyChunkListBulletPointRowBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutContentBodyChunkListBulletPointRowBinding)bind(component, view, com.elrito.techtoday.R.layout.layout_content_body_chunk_list_bullet_point_row);
  }

  /**
   * Returns the string from the last setText call, or null if there has been none.
   */
  @Nullable
  public String getText() {
    return mText;
  }

  public abstract void setText(@Nullable String text);

  /**
   * The local field count is the number of observable slots; the row subclass passes 0.
   */
  protected LayoutContentBodyChunkListBulletPointRowBinding(@Nullable Object _bindingComponent,
      @NonNull View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Nullable
  protected String mText;
}
