// Stand-in for the data-binding runtime's android.databinding.DataBinderMapper (library 3.2.x, v2
// mapper; not served).
package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Maps a layout id to the binding class of that layout. Each module has one; the merged mapper asks
 * them in turn.
 */
public abstract class DataBinderMapper {
    /** The binding for a layout with one root view, or null if this mapper does not know it. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding for a merge layout with several root views, or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** The layout id for a root tag "layout/<name>_0", or 0. */
    public abstract int getLayoutId(String tag);

    /** The name of a binding id, or null. */
    public abstract String convertBrIdToString(int id);

    /** Mappers of other modules this one needs; the merged mapper adds them too. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
