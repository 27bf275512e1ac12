/* Stand-in for the crash-reporting SDK's kit host (the SDK is not served): with starts the kits it
 * is given; the Crashlytics stand-in reports only once started with its core enabled.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.Arrays;
import java.util.List;

public final class Fabric {

    public final List<Object> kits;
    public final boolean debuggable;

    private Fabric(Builder builder) {
        kits = builder.kits;
        debuggable = builder.debuggable;
    }

    public static Fabric with(Fabric fabric) {
        Log.i("Fabric", "with kits " + fabric.kits + ", debuggable " + fabric.debuggable);
        for (Object kit : fabric.kits) {
            if (kit instanceof Crashlytics) {
                Crashlytics.started = (Crashlytics) kit;
            }
        }
        return fabric;
    }

    public static final class Builder {
        private List<Object> kits = List.of();
        private boolean debuggable;

        public Builder(Context context) {
        }

        public Builder kits(Object... kits) {
            this.kits = Arrays.asList(kits);
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(this);
        }
    }
}
