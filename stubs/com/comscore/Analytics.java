/* Stand-in for the audience-measurement SDK that the ComScore tracker calls (the SDK is not
 * served): it keeps the clients it is given, the log level, and whether it is started (until disabled).
 */
package com.comscore;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Analytics {

    private static final Configuration configuration = new Configuration();
    public static int logLevel;
    public static boolean started;

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void start(Context context) {
        Log.i("Measurement", "start with " + configuration.clients);
        started = true;
    }

    public static final class Configuration {
        public final List<PublisherConfiguration> clients = Collections.synchronizedList(new ArrayList<>());

        public void addClient(PublisherConfiguration client) {
            clients.add(client);
        }

        public void disable() {
            Log.i("Measurement", "disabled");
            started = false;
        }
    }
}
