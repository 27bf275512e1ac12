/*
 * Resolves the web browser module's layouts to their bindings for the data binding framework. A
 * layout resource id is first turned into a local index through INTERNAL_LAYOUT_ID_LOOKUP, and the
 * view's tag then confirms which layout was inflated before the binding is built. getLayoutId goes
 * the other way, from a tag string to the resource id, and collectDependencies adds the base
 * adapters mapper alongside this one.
 */
package com.elrito.android.webbrowser;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.webbrowser.databinding.WebBrowserBaseBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a layout id from the web browser module into its binding class. activity_web_view is the
 * only layout it knows.
 */
public class WebBrowserDataBinderMapper extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 means
   * the layout is not from this module.
   */
  private static final int LAYOUT_ACTIVITYWEBVIEW = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Puts the base adapters library's mapper beside this one, so its bindings can be found as
    // well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A null tag throws RuntimeException, and any tag other than "layout/activity_web_view_0"
      // throws IllegalArgumentException. Unlisted layouts return null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_web_view_0".equals(tag)) {
            return new WebBrowserBaseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // An empty or null array gives null rather than an exception.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout the first view's tag is still checked and a null tag throws, but no
    // binding is built from an array of views; every path here ends in null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.idsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // The module declares no variables, so only id 0 is named.
    String tmpVal = BrIdNames.namesById.get(id);
    return tmpVal;
  }

  /**
   * Maps the tag a root view carries to its layout resource id; the one key is the same tag that
   * getDataBinder accepts for activity_web_view.
   */
  private static class LayoutIdMap {
    static final HashMap<String, Integer> idsByName = new HashMap<String, Integer>(1);

    static {
      idsByName.put("layout/activity_web_view_0", R.layout.activity_web_view);
    }
  }

  private static class BrIdNames {
    static final SparseArray<String> namesById = new SparseArray<String>(1);

    static {
      namesById.put(0, "_all");
    }
  }
}
