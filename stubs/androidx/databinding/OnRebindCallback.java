// Stand-in for the androidx data-binding runtime (not served by the registry): OnRebindCallback, hooks around a binding's executeBindings.
package androidx.databinding;

/**
 * Listener told around each pass of a binding's pending work. Register it with
 * {@link ViewDataBinding#addOnRebindCallback(OnRebindCallback)}.
 */
public abstract class OnRebindCallback<T extends ViewDataBinding> {

    /** Called before the pass; returning false from any callback cancels this pass. */
    public boolean onPreBind(T binding) {
        return true;
    }

    /** Called instead of the pass when some callback's onPreBind returned false. */
    public void onCanceled(T binding) {
    }

    /** Called after the binding's values were written to its views. */
    public void onBound(T binding) {
    }
}
