// Stand-in for the androidx data-binding runtime (not served by the registry): ViewDataBinding, the base of every generated binding (tag mapping, observation, scheduled rebinding).
package androidx.databinding;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base class of the generated bindings. It finds the layout's views by their tags
 * ({@link #mapBindings}), listens to the observables the binding reads
 * ({@link #updateRegistration}), and runs the subclass's {@link #executeBindings()} on the main
 * looper after something changed ({@link #requestRebind()}), or at once through
 * {@link #executePendingBindings()}.
 *
 * <p>Layout tags it understands: the root view of a layout carries {@code layout/<name>_0}, every
 * other view with expressions carries {@code binding_<index>}; views wanted only by id are found
 * through the subclass's id table; the root view of an included binding layout carries its own
 * {@code layout/<name>_0} and is bound through the {@link DataBinderMapper}.
 */
public abstract class ViewDataBinding extends BaseObservable {

    private static final String TAG = "ViewDataBinding";

    /**
     * Keyed-tag slot that holds the binding on its root view(s). A constant of this runtime, not a
     * resource: keys only need the application-id shape (top byte >= 2), and no package of this
     * app uses 0x7e.
     */
    static final int BINDING_TAG_KEY = 0x7e0db001;

    /** Keyed-tag slot that keeps the root's {@code layout/<name>_N} tag after the subclass clears the plain tag. */
    static final int LAYOUT_TAG_KEY = 0x7e0db002;

    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout";

    private static Handler mainHandler;

    private final DataBindingComponent bindingComponent;
    private final View root;

    /** One listener per local field id handed to {@link #updateRegistration}. */
    private FieldListener[] fieldListeners;

    /** The binding that includes this one; rebinds go through it. */
    private ViewDataBinding containingBinding;

    private LifecycleOwner lifecycleOwner;

    private final Object rebindLock = new Object();
    private boolean pendingRebind;
    private boolean executingBindings;

    private final List<OnRebindCallback<ViewDataBinding>> rebindCallbacks =
            new CopyOnWriteArrayList<OnRebindCallback<ViewDataBinding>>();

    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (rebindLock) {
                pendingRebind = false;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.bindingComponent = checkAndCastToBindingComponent(bindingComponent);
        this.root = root;
        this.fieldListeners = new FieldListener[Math.max(localFieldCount, 0)];
    }

    // ---------------------------------------------------------------- subclass contract

    /** Marks every expression dirty and schedules a rebind. */
    public abstract void invalidateAll();

    /** Whether some expression is dirty (in this binding or an included one). */
    public abstract boolean hasPendingBindings();

    /** Sets the variable with the given BR id; false if this layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Reacts to a change of an observed local field; true means a rebind is needed. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Writes the dirty expressions' values to the views. */
    protected abstract void executeBindings();

    // ---------------------------------------------------------------- public API

    /** The outermost view of the layout (the first one for a merge layout). */
    public View getRoot() {
        return root;
    }

    /** Stores the lifecycle owner of this binding. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /** Adds a listener told before and after each pass of pending bindings. */
    @SuppressWarnings("unchecked")
    public void addOnRebindCallback(OnRebindCallback<?> listener) {
        if (listener != null) {
            // A callback typed for a subclass is only ever handed the binding it was added to.
            rebindCallbacks.add((OnRebindCallback<ViewDataBinding>) listener);
        }
    }

    /**
     * Runs the pending bindings now, on the calling thread. For an included binding this runs the
     * pending bindings of the outermost including binding, which pass the variables down first.
     */
    public void executePendingBindings() {
        ViewDataBinding containing = containingBinding;
        if (containing == null) {
            executeBindingsInternal();
        } else {
            containing.executePendingBindings();
        }
    }

    // ---------------------------------------------------------------- for generated subclasses

    /**
     * Schedules {@link #executePendingBindings()} on the main looper, once however often it is
     * asked before it runs. An included binding asks the binding that includes it instead.
     */
    protected void requestRebind() {
        ViewDataBinding containing = containingBinding;
        if (containing != null) {
            containing.requestRebind();
            return;
        }
        synchronized (rebindLock) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        mainHandler().post(rebindRunnable);
    }

    /** Records the binding on its root view so {@link DataBindingUtil} finds it again. */
    protected void setRootTag(View view) {
        view.setTag(BINDING_TAG_KEY, this);
    }

    /** Records the binding on every root view of a merge layout. */
    protected void setRootTag(View[] views) {
        for (View view : views) {
            view.setTag(BINDING_TAG_KEY, this);
        }
    }

    /**
     * Marks an included binding as part of this one: its rebind requests and
     * executePendingBindings go through this binding.
     */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.containingBinding = this;
        }
    }

    /**
     * Observes {@code observable} as local field {@code localFieldId}: each property change calls
     * {@link #onFieldChange} and, when that returns true, {@link #requestRebind()}. A new object
     * replaces the one observed before under the same id; null stops observing.
     *
     * @return true if the observed object changed
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        ensureFieldSlot(localFieldId);
        FieldListener current = fieldListeners[localFieldId];
        if (observable == null) {
            if (current == null) {
                return false;
            }
            current.detach();
            fieldListeners[localFieldId] = null;
            return true;
        }
        if (current != null) {
            if (current.target == observable) {
                return false;
            }
            current.detach();
        }
        FieldListener listener = new FieldListener(this, localFieldId, observable);
        fieldListeners[localFieldId] = listener;
        observable.addOnPropertyChangedCallback(listener);
        return true;
    }

    /** Runs the pending bindings of an included binding as part of this binding's pass. */
    protected static void executeBindingsOn(ViewDataBinding other) {
        if (other != null) {
            other.executeBindingsInternal();
        }
    }

    /** A colour resource read through the view's context (and so its theme). */
    protected static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getColor(resourceId);
    }

    /** A drawable resource read through the view's context (and so its theme). */
    protected static Drawable getDrawableFromResource(View view, int resourceId) {
        return view.getContext().getDrawable(resourceId);
    }

    /** Inflates a binding layout and returns its binding; used by the generated inflate methods. */
    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return (T) DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                checkAndCastToBindingComponent(bindingComponent));
    }

    /** Binds an already inflated layout root; used by the generated bind methods. */
    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind(checkAndCastToBindingComponent(bindingComponent), view, layoutId);
    }

    /**
     * Walks the view tree below {@code root} and returns the views and included bindings of the
     * layout by their binding index: index from a {@code layout/<name>_N} tag on the root or a
     * {@code binding_N} tag below it, else from {@code viewsWithIds} by view id; the roots of
     * included binding layouts, matched by their {@code layout/<name>_0} tag against
     * {@code includes}, are bound through the mapper and stored as bindings. The walk does not
     * enter included layouts nor views that already belong to another binding.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        walk(bindingComponent, root, bindings, includes, viewsWithIds, true, -1);
        for (int i = 0; i < numBindings; i++) {
            if (bindings[i] == null) {
                Log.w(TAG, "mapBindings: nothing found for binding index " + i + " under " + root
                        + " (root tag " + root.getTag() + ")");
            }
        }
        return bindings;
    }

    // ---------------------------------------------------------------- included layouts table

    /** The binding layouts a layout includes, grouped by the binding index of their parent view. */
    public static class IncludedLayouts {
        final String[][] layouts;
        final int[][] indexes;
        final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        /**
         * Under the view with binding index {@code index}, the include of layout
         * {@code layouts[k]} (id {@code layoutIds[k]}) has binding index {@code indexes[k]}.
         */
        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }

        /**
         * Position {parentIndex, k} of the first still unbound include named {@code name},
         * preferring those listed under {@code parentIndex}; null if none.
         */
        int[] find(String name, int parentIndex, Object[] bindings) {
            if (parentIndex >= 0 && parentIndex < layouts.length) {
                int k = findIn(parentIndex, name, bindings);
                if (k >= 0) {
                    return new int[] {parentIndex, k};
                }
            }
            for (int p = 0; p < layouts.length; p++) {
                if (p == parentIndex) {
                    continue;
                }
                int k = findIn(p, name, bindings);
                if (k >= 0) {
                    return new int[] {p, k};
                }
            }
            return null;
        }

        private int findIn(int parent, String name, Object[] bindings) {
            String[] names = layouts[parent];
            if (names == null) {
                return -1;
            }
            for (int k = 0; k < names.length; k++) {
                int slot = indexes[parent][k];
                if (name.equals(names[k]) && slot >= 0 && slot < bindings.length && bindings[slot] == null) {
                    return k;
                }
            }
            return -1;
        }
    }

    // ---------------------------------------------------------------- internals

    static ViewDataBinding getBinding(View view) {
        if (view == null) {
            return null;
        }
        Object binding = view.getTag(BINDING_TAG_KEY);
        return binding instanceof ViewDataBinding ? (ViewDataBinding) binding : null;
    }

    static DataBindingComponent checkAndCastToBindingComponent(Object component) {
        if (component == null) {
            return null;
        }
        if (!(component instanceof DataBindingComponent)) {
            throw new IllegalArgumentException("The provided bindingComponent parameter must be an instance of "
                    + "DataBindingComponent, not " + component.getClass().getName());
        }
        return (DataBindingComponent) component;
    }

    private static synchronized Handler mainHandler() {
        Looper main = Looper.getMainLooper();
        if (mainHandler == null || mainHandler.getLooper() != main) {
            mainHandler = new Handler(main);
        }
        return mainHandler;
    }

    private void ensureFieldSlot(int localFieldId) {
        if (localFieldId >= fieldListeners.length) {
            FieldListener[] grown = new FieldListener[localFieldId + 1];
            System.arraycopy(fieldListeners, 0, grown, 0, fieldListeners.length);
            fieldListeners = grown;
        }
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /** One pass: rebind callbacks' onPreBind, then executeBindings and onBound (or onCanceled). */
    private void executeBindingsInternal() {
        if (executingBindings) {
            // A change made while binding: run another pass afterwards.
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        executingBindings = true;
        try {
            boolean canceled = false;
            for (OnRebindCallback<ViewDataBinding> callback : rebindCallbacks) {
                if (!callback.onPreBind(this)) {
                    canceled = true;
                }
            }
            if (canceled) {
                for (OnRebindCallback<ViewDataBinding> callback : rebindCallbacks) {
                    callback.onCanceled(this);
                }
                return;
            }
            executeBindings();
            for (OnRebindCallback<ViewDataBinding> callback : rebindCallbacks) {
                callback.onBound(this);
            }
        } finally {
            executingBindings = false;
        }
    }

    private static void walk(DataBindingComponent component, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot, int enclosingIndex) {
        if (!isRoot && getBinding(view) != null) {
            // Already the root of another binding (e.g. a custom view that inflated its own layout).
            return;
        }
        Object tag = view.getTag();
        int index = -1;
        boolean otherLayoutRoot = false;
        if (tag instanceof String) {
            String text = (String) tag;
            if (text.startsWith(LAYOUT_TAG_PREFIX)) {
                if (isRoot) {
                    index = parseTrailingIndex(text);
                    view.setTag(LAYOUT_TAG_KEY, text);
                } else {
                    otherLayoutRoot = true;
                }
            } else if (text.startsWith(BINDING_TAG_PREFIX)) {
                index = parseIndex(text, BINDING_TAG_PREFIX.length());
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0) {
            if (index < bindings.length) {
                if (bindings[index] == null) {
                    bindings[index] = view;
                }
            } else {
                Log.w(TAG, "mapBindings: binding index " + index + " of " + view + " is outside 0.."
                        + (bindings.length - 1));
            }
        }
        if (otherLayoutRoot || !(view instanceof ViewGroup)) {
            return;
        }
        int parentIndex = index >= 0 ? index : enclosingIndex;
        ViewGroup group = (ViewGroup) view;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            if (includes != null && bindInclude(component, child, bindings, includes, parentIndex)) {
                continue;
            }
            walk(component, child, bindings, includes, viewsWithIds, false, parentIndex);
        }
    }

    /** Binds {@code child} if it is the root of one of the listed includes; true if it was. */
    private static boolean bindInclude(DataBindingComponent component, View child, Object[] bindings,
            IncludedLayouts includes, int parentIndex) {
        Object tag = child.getTag();
        if (!(tag instanceof String)) {
            tag = child.getTag(LAYOUT_TAG_KEY);
        }
        if (!(tag instanceof String)) {
            return false;
        }
        String name = includedLayoutName((String) tag);
        if (name == null) {
            return false;
        }
        int[] position = includes.find(name, parentIndex, bindings);
        if (position == null) {
            return false;
        }
        int slot = includes.indexes[position[0]][position[1]];
        int layoutId = includes.layoutIds[position[0]][position[1]];
        bindings[slot] = DataBindingUtil.bind(component, child, layoutId);
        return true;
    }

    /** "layout/name_0" or "layout-land/name_0" gives "name"; anything else null. */
    private static String includedLayoutName(String tag) {
        if (!tag.startsWith(LAYOUT_TAG_PREFIX)) {
            return null;
        }
        int slash = tag.indexOf('/');
        int underscore = tag.lastIndexOf('_');
        if (slash < 0 || underscore <= slash + 1 || parseIndex(tag, underscore + 1) != 0) {
            return null;
        }
        return tag.substring(slash + 1, underscore);
    }

    private static int parseTrailingIndex(String tag) {
        int underscore = tag.lastIndexOf('_');
        return underscore < 0 ? -1 : parseIndex(tag, underscore + 1);
    }

    /** The non-negative decimal number from {@code start} to the end, or -1. */
    private static int parseIndex(String text, int start) {
        if (start >= text.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    /**
     * Property-change listener of one local field. It holds the binding weakly, so an observable
     * that outlives its views does not keep them alive; once the binding is gone it removes itself.
     */
    private static final class FieldListener extends Observable.OnPropertyChangedCallback {
        private final WeakReference<ViewDataBinding> bindingRef;
        private final int localFieldId;
        final Observable target;
        private volatile boolean detached;

        FieldListener(ViewDataBinding binding, int localFieldId, Observable target) {
            this.bindingRef = new WeakReference<ViewDataBinding>(binding);
            this.localFieldId = localFieldId;
            this.target = target;
        }

        void detach() {
            detached = true;
            target.removeOnPropertyChangedCallback(this);
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (detached) {
                return;
            }
            ViewDataBinding binding = bindingRef.get();
            if (binding == null) {
                detach();
                return;
            }
            binding.handleFieldChange(localFieldId, target, propertyId);
        }
    }
}
