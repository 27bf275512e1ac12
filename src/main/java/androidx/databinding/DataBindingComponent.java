package androidx.databinding;

/**
 * The app's binding component. Every binding adapter of this app is static, so the bindings ask
 * it for nothing and it declares no getters.
 */
public interface DataBindingComponent {
}
