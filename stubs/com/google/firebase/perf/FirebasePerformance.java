/* Stand-in for the performance-monitoring SDK's switch (the SDK is not served): it keeps the setting. */
package com.google.firebase.perf;

public final class FirebasePerformance {

    private static final FirebasePerformance instance = new FirebasePerformance();
    private boolean performanceCollectionEnabled = true;

    public static FirebasePerformance getInstance() {
        return instance;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        performanceCollectionEnabled = enabled;
    }

    public boolean isPerformanceCollectionEnabled() {
        return performanceCollectionEnabled;
    }
}
