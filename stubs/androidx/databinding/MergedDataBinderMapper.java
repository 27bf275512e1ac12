// Stand-in for the androidx data-binding runtime (not served by the registry): MergedDataBinderMapper, which asks a set of module mappers in turn.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A mapper made of other mappers. Adding a mapper also adds, once per class, every mapper its
 * {@link DataBinderMapper#collectDependencies()} names, transitively. Queries go to the mappers
 * in the order they were added and the first answer wins.
 */
public class MergedDataBinderMapper extends DataBinderMapper {

    private final Set<Class<? extends DataBinderMapper>> addedClasses = new HashSet<Class<? extends DataBinderMapper>>();
    private final List<DataBinderMapper> mappers = new CopyOnWriteArrayList<DataBinderMapper>();

    public MergedDataBinderMapper() {
    }

    /** Adds the mapper and, unless its class is already present, its dependencies. */
    public void addMapper(DataBinderMapper mapper) {
        List<DataBinderMapper> pending = new ArrayList<DataBinderMapper>();
        pending.add(mapper);
        while (!pending.isEmpty()) {
            DataBinderMapper next = pending.remove(0);
            synchronized (addedClasses) {
                if (!addedClasses.add(next.getClass())) {
                    continue;
                }
            }
            mappers.add(next);
            List<DataBinderMapper> dependencies = next.collectDependencies();
            if (dependencies != null) {
                pending.addAll(dependencies);
            }
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }
}
