package android.databinding;

/**
 * The app's merged data-binding mapper, in the form the data-binding build step generates it (that
 * step does not run here). DataBindingUtil loads it by name. It adds the app module's mapper and
 * the V1-compat mapper of the 46 framework layouts, which the module mapper does not list among its
 * dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new co.tallato.DataBinderMapperImpl());
    addMapper(new V1CompatDataBinderMapperImpl());
  }
}
