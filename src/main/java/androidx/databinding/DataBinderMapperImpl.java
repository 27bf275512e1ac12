package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil loads. The app module's mapper
 * (com.elrito.techtoday.DataBinderMapperImpl, whose collectDependencies brings in the same module
 * mappers) joins them here once it compiles.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.elrito.android.ui.DataBinderMapperImpl());
    addMapper(new com.elrito.android.webbrowser.WebBrowserDataBinderMapper());
    addMapper(new com.elrito.android.videoplayer.VideoPlayerDataBinderMapper());
  }
}
