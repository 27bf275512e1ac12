/* Stand-in for the push SDK's settings (the SDK is not served): the properties of the asset
 * airshipconfig.properties, when there is one, and the flag passed to h; it only keeps them.
 */
package com.urbanairship;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AirshipConfigOptions {

    public static final String DEFAULT_PROPERTIES = "airshipconfig.properties";

    public final Properties properties;
    public final boolean h;

    private AirshipConfigOptions(Builder builder) {
        properties = builder.properties;
        h = builder.h;
    }

    @Override
    public String toString() {
        return "AirshipConfigOptions(" + properties + ", h=" + h + ")";
    }

    public static final class Builder {
        private final Properties properties = new Properties();
        private boolean h;

        public Builder applyDefaultProperties(Context context) {
            try (InputStream in = context.getAssets().open(DEFAULT_PROPERTIES)) {
                properties.load(in);
            } catch (IOException e) {
                Log.w("Push", "no " + DEFAULT_PROPERTIES + ": " + e);
            }
            return this;
        }

        public Builder h(boolean value) {
            h = value;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
