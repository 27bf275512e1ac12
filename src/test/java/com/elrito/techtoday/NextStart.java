package com.elrito.techtoday;

import android.content.Context;
import host.AppProcess;
import org.robolectric.RuntimeEnvironment;

/** The app's next start after consent was given: its trackers are built on for the stored choices. */
public final class NextStart {
    /** Consent setting ids, as ConsentManagementEventReceiver.Setting names them. */
    public static final String OMNITURE = "8972e562-c6b3-4f6f-bc63-b3c95e34656f";
    public static final String BRANCH = "7fd63d93-1d2b-4faa-bfc1-4caf63b1a112";

    private NextStart() {}

    /** Stores the given consent choices as on, where the consent receiver stores them, then starts the app again. */
    public static Application withConsent(String... settings) throws ReflectiveOperationException {
        for (String setting : settings) {
            RuntimeEnvironment.getApplication().getSharedPreferences("consent_preferences", Context.MODE_PRIVATE)
                    .edit().putBoolean(setting, true).commit();
        }
        return (Application) AppProcess.restart();
    }
}
