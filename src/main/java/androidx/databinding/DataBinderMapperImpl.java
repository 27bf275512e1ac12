package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil loads. It starts from the app module's mapper;
 * that mapper's collectDependencies brings in the base adapters, ui, video player and web browser
 * mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.elrito.techtoday.DataBinderMapperImpl());
  }
}
