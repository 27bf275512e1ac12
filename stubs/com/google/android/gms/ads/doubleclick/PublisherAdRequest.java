// Stand-in for the mobile-ads SDK's PublisherAdRequest (SDK not served): holds what the request was given.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class PublisherAdRequest {
    private final Set<String> testDevices;
    private final Map<String, String> customTargeting;
    private final Map<Class<?>, Bundle> networkExtras;

    private PublisherAdRequest(Builder builder) {
        testDevices = new LinkedHashSet<>(builder.testDevices);
        customTargeting = new LinkedHashMap<>(builder.customTargeting);
        networkExtras = new LinkedHashMap<>(builder.networkExtras);
    }

    @Override
    public String toString() {
        return "PublisherAdRequest(testDevices=" + testDevices + ", customTargeting=" + customTargeting
                + ", networkExtras=" + networkExtras + ")";
    }

    public static final class Builder {
        private final Set<String> testDevices = new LinkedHashSet<>();
        private final Map<String, String> customTargeting = new LinkedHashMap<>();
        private final Map<Class<?>, Bundle> networkExtras = new LinkedHashMap<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
