/*
 * Resolves the video player's layouts to their binding classes and converts BR ids 0 to 19 into
 * property names for the data binding runtime. getLayoutId turns a view's tag string into a layout
 * id from LayoutIds. getDataBinder then maps that id to a local code from 1 to 10, checks the tag
 * again and constructs the matching binding. collectDependencies adds the library base adapters
 * mapper and the ui module's DataBinderMapperImpl, so loading_indicator and the library's layouts
 * are resolved by those mappers rather than by this one.
 */
package com.elrito.android.videoplayer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrito.android.ui.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoPlayerDataBinderMapper extends DataBinderMapper {
  /**
   * Keyed by layout id from LayoutIds, with the local case number of getDataBinder as the value.
   * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 is read as not
   * handled here.
   */
  private static final SparseIntArray layoutIdsByBrId = new SparseIntArray(10);

  static {
    // The ten layouts get consecutive codes in table order. A new layout needs a new code here, an
    // entry in LayoutIdMap and a case in getDataBinder.
    layoutIdsByBrId.put(LayoutIds.activity_video, 1);
    layoutIdsByBrId.put(LayoutIds.video_player_basic_media_controls, 2);
    layoutIdsByBrId.put(LayoutIds.video_player_error_overlay, 3);
    layoutIdsByBrId.put(LayoutIds.video_player_fullscreen_playback, 4);
    layoutIdsByBrId.put(LayoutIds.video_player_media_controls, 5);
    layoutIdsByBrId.put(LayoutIds.video_player_playback_ad_overlay, 6);
    layoutIdsByBrId.put(LayoutIds.video_player_playback_content_overlay, 7);
    layoutIdsByBrId.put(LayoutIds.video_player_tap_to_play, 8);
    layoutIdsByBrId.put(LayoutIds.video_player_tap_to_unmute, 9);
    layoutIdsByBrId.put(LayoutIds.video_player_view, 10);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The ui module's mapper handles R.layout.loading_indicator, which has no entry in this
    // class's tables.
    result.add(new DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // For example, 13 returns viewModel. Ids 20 and above, though defined in BR, have no entry and
    // return null.
    String tmpVal = BrIdNames.namesById.get(id);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Trace: LayoutIds.video_player_view looks up code 10, and the view's tag must then be exactly
    // layout/video_player_view_0 to get a VideoPlayerViewBindingImpl. Any layout id missing from
    // the table gives 0 and falls through to return null.
    int localizedLayoutId = layoutIdsByBrId.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view of a handled layout must carry its layout tag. Without one, the tag cannot be
      // checked, so this throws.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each of the ten cases accepts only the tag string that LayoutIdMap stores for the same
        // layout and throws IllegalArgumentException for any other tag. A tag renamed in one place
        // must also be renamed in the other.
        case  1: {
          if ("layout/activity_video_0".equals(tag)) {
            return new com.elrito.android.videoplayer.databinding.VideoPlayerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/video_player_basic_media_controls_0".equals(tag)) {
            return new com.elrito.android.videoplayer.databinding.PlayPauseButtonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for video_player_basic_media_controls is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/video_player_error_overlay_0".equals(tag)) {
            return new com.elrito.android.videoplayer.databinding.ErrorOverlayBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for video_player_error_overlay is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/video_player_fullscreen_playback_0".equals(tag)) {
            return new com.elrito.android.videoplayer.databinding.FullscreenPlaybackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for video_player_fullscreen_playback is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/video_player_media_controls_0".equals(tag)) {
            return new com.elrito.android.videoplayer.databinding.VideoPlayerMediaControlsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for video_player_media_controls is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/video_player_playback_ad_overlay_0".equals(tag)) {
            return new com.elrito.android.videoplayer.databinding.VideoPlayerPlaybackAdOverlayBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for video_player_playback_ad_overlay is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/video_player_playback_content_overlay_0".equals(tag)) {
            return new com.elrito.android.videoplayer.databinding.VideoPlayerPlaybackContentOverlayBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for video_player_playback_content_overlay is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/video_player_tap_to_play_0".equals(tag)) {
            return new com.elrito.android.videoplayer.databinding.PlayerControlsBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for video_player_tap_to_play is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/video_player_tap_to_unmute_0".equals(tag)) {
            return new com.elrito.android.videoplayer.databinding.TapToUnmuteBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for video_player_tap_to_unmute is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/video_player_view_0".equals(tag)) {
            return new com.elrito.android.videoplayer.databinding.VideoPlayerViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for video_player_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For handled layouts, this multi-view variant only requires a tag on the first view, and it
    // returns null for every input.
    int localizedLayoutId = layoutIdsByBrId.get(layoutId);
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
    if (tag == null) {
      return 0;
    }
    // Example: layout/video_player_error_overlay_0 returns LayoutIds.video_player_error_overlay,
    // which getDataBinder maps to case 3 and ErrorOverlayBindingImpl. A null or unknown tag
    // returns 0.
    Integer tmpVal = LayoutIdMap.idsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class LayoutIdMap {
    static final HashMap<String, Integer> idsByName = new HashMap<String, Integer>(10);

    static {
      idsByName.put("layout/activity_video_0", LayoutIds.activity_video);
      idsByName.put("layout/video_player_basic_media_controls_0", LayoutIds.video_player_basic_media_controls);
      idsByName.put("layout/video_player_error_overlay_0", LayoutIds.video_player_error_overlay);
      idsByName.put("layout/video_player_fullscreen_playback_0", LayoutIds.video_player_fullscreen_playback);
      idsByName.put("layout/video_player_media_controls_0", LayoutIds.video_player_media_controls);
      idsByName.put("layout/video_player_playback_ad_overlay_0", LayoutIds.video_player_playback_ad_overlay);
      idsByName.put("layout/video_player_playback_content_overlay_0", LayoutIds.video_player_playback_content_overlay);
      idsByName.put("layout/video_player_tap_to_play_0", LayoutIds.video_player_tap_to_play);
      idsByName.put("layout/video_player_tap_to_unmute_0", LayoutIds.video_player_tap_to_unmute);
      idsByName.put("layout/video_player_view_0", LayoutIds.video_player_view);
    }
  }

  private static class BrIdNames {
    /**
     * Names 0 to 19 follow the BR constants with the same values. A BR id added without an entry
     * here converts to null.
     */
    static final SparseArray<String> namesById = new SparseArray<String>(21);

    static {
      namesById.put(0, "_all");
      namesById.put(1, "durationText");
      namesById.put(2, "durationValue");
      namesById.put(3, "errorMessage");
      namesById.put(4, "title");
      namesById.put(5, "progressValue");
      namesById.put(6, "seekBarEnabled");
      namesById.put(7, "fullScreen");
      namesById.put(8, "bufferValue");
      namesById.put(9, "fullScreenButtonImage");
      namesById.put(10, "playPauseButtonVisible");
      namesById.put(11, "imageUrl");
      namesById.put(12, "hasAdClickThrough");
      namesById.put(13, "viewModel");
      namesById.put(14, "seekBarChangeListener");
      namesById.put(15, "mediaControlsHandler");
      namesById.put(16, "seekBarVisible");
      namesById.put(17, "fullScreenButtonVisible");
      namesById.put(18, "playPauseButtonImage");
      namesById.put(19, "progressText");
    }
  }
}
