/* Stand-in for the crash-reporting SDK's native-crash kit (not served); no native code runs here. */
package com.crashlytics.android.ndk;

public final class CrashlyticsNdk {

    @Override
    public String toString() {
        return "CrashlyticsNdk";
    }
}
