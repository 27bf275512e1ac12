// Stand-in for the androidx data-binding runtime (not served by the registry): DataBindingUtil, the entry points that inflate or set a binding layout and return its binding.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * Inflates binding layouts and finds their bindings through the app's merged mapper
 * {@code androidx.databinding.DataBinderMapperImpl} (written for the app in the generated shape).
 */
public class DataBindingUtil {

    private static final String APP_MAPPER_CLASS = "androidx.databinding.DataBinderMapperImpl";

    private static volatile DataBinderMapper mapper;
    private static DataBindingComponent defaultComponent = null;

    private DataBindingUtil() {
    }

    /** The component handed to bindings when the caller names none; null unless set. */
    public static DataBindingComponent getDefaultComponent() {
        return defaultComponent;
    }

    /**
     * Inflates a binding layout. With a parent and {@code attachToParent} the new views are added
     * to the parent and the binding is made from them; otherwise from the inflated root.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, defaultComponent);
    }

    /** Sets the activity's content to the layout and returns the binding of the added views. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        return setContentView(activity, layoutId, defaultComponent);
    }

    // ---------------------------------------------------------------- runtime-internal

    static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId,
            DataBindingComponent component) {
        activity.setContentView(layoutId);
        View decorView = activity.getWindow().getDecorView();
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
        return bindToAddedViews(component, contentView, 0, layoutId);
    }

    static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent component) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(component, parent, startChildren, layoutId);
        }
        return bind(component, view, layoutId);
    }

    /**
     * The binding of {@code root}: the one already recorded on it, else a new one from the
     * mapper. If the mapper does not know {@code layoutId}, the layout named by the root's tag is
     * tried. Throws if neither gives a binding.
     */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        DataBinderMapper mapper = getMapper();
        ViewDataBinding binding = mapper.getDataBinder(component, root, layoutId);
        if (binding == null) {
            Object tag = root.getTag();
            int tagLayoutId = tag instanceof String ? mapper.getLayoutId((String) tag) : 0;
            if (tagLayoutId != 0 && tagLayoutId != layoutId) {
                binding = mapper.getDataBinder(component, root, tagLayoutId);
            }
            if (binding == null) {
                throw new IllegalArgumentException("No binding for layout 0x" + Integer.toHexString(layoutId)
                        + " on view " + root + " with tag " + tag);
            }
        }
        return (T) binding;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View[] roots, int layoutId) {
        ViewDataBinding binding = getMapper().getDataBinder(component, roots, layoutId);
        if (binding == null) {
            throw new IllegalArgumentException("No binding for merge layout 0x" + Integer.toHexString(layoutId)
                    + " with " + roots.length + " root views");
        }
        return (T) binding;
    }

    /** The binding recorded on a layout's root view, or null. */
    static <T extends ViewDataBinding> T getBinding(View view) {
        @SuppressWarnings("unchecked")
        T binding = (T) ViewDataBinding.getBinding(view);
        return binding;
    }

    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component,
            ViewGroup parent, int startChildren, int layoutId) {
        int added = parent.getChildCount() - startChildren;
        if (added == 1) {
            return bind(component, parent.getChildAt(startChildren), layoutId);
        }
        View[] views = new View[added];
        for (int i = 0; i < added; i++) {
            views[i] = parent.getChildAt(startChildren + i);
        }
        return bind(component, views, layoutId);
    }

    /**
     * The app's merged mapper, loaded by name so this runtime does not depend on the app's
     * sources (its constructor is package-private, as generated).
     */
    static DataBinderMapper getMapper() {
        DataBinderMapper result = mapper;
        if (result == null) {
            synchronized (DataBindingUtil.class) {
                result = mapper;
                if (result == null) {
                    try {
                        Class<?> type = Class.forName(APP_MAPPER_CLASS);
                        Constructor<?> constructor = type.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        result = (DataBinderMapper) constructor.newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot create " + APP_MAPPER_CLASS, e);
                    }
                    mapper = result;
                }
            }
        }
        return result;
    }
}
