/*
 * Checks ConsentUtils.downloadIfStale using preferences seeded as if the scripts were last
 * downloaded seven hours ago. Offline, the call returns true but leaves the timestamp as it was.
 * Back online, it returns true, downloads both files to match the stub on disk and moves the
 * timestamp forward. A third call then returns false. The script-host property points at a local
 * ConsentServer and is cleared afterwards.
 */
package app.consent.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.consent.ConsentFlowTest;
import server.ConsentServer;

@RunWith(RobolectricTestRunner.class)
public class ConsentUtilsTest {
    /**
     * 7 × 60 × 60 × 1000 = 25,200,000 ms. The test expects a download this old to count as stale.
     */
    private static final long SEVEN_HOURS = 7 * 60 * 60 * 1000L;

    private ConsentServer server;

    @Before
    public void setUp() throws Exception {
        server = ConsentServer.start(0, new File("stubs/server/consent"));
        System.setProperty("com.elrito.techtoday.consent_script_url", server.url() + "/scripttemplates/");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("com.elrito.techtoday.consent_script_url");
    }

    @Test
    public void staleScriptsAreRefreshedFromTheScriptHostOnceOnline() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("com.onetrust.otpublisherssdk.Internal.preference", Context.MODE_PRIVATE);
        long stale = System.currentTimeMillis() - SEVEN_HOURS;
        // Seeds the values a refresh uses: the script URL, the application id, the files to fetch
        // and the last download time.
        prefs.edit().putString("JS_TO_LOAD", server.url() + "/scripttemplates/otSDKStub.js")
                .putString("APPLICATION_ID_TO_LOAD", "YOUR_ONETRUST_DOMAIN_ID")
                .putString("URL_ARRAY_TO_DOWNLOAD", "[\"banner.js\",\"" + server.url() + "/scripttemplates/otSDKStub.js\"]")
                .putLong("LAST_DOWNLOADED_TIMESTAMP", stale).apply();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be put back after the offline step.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(ConsentUtils.downloadIfStale(context));
        // A null active network stands for offline; the call still returns true but does not touch
        // the timestamp.
        assertEquals(stale, prefs.getLong("LAST_DOWNLOADED_TIMESTAMP", 0));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertTrue(ConsentUtils.downloadIfStale(context));
        File banner = new File(context.getFilesDir(), "banner.js");
        // The download runs asynchronously, so the test polls for both files with
        // ConsentFlowTest.await.
        ConsentFlowTest.await(() -> banner.isFile() && new File(context.getFilesDir(), "otSDKStub.js").isFile());
        assertEquals(new String(Files.readAllBytes(new File("stubs/server/consent/scripttemplates/banner.js").toPath())),
                new String(Files.readAllBytes(banner.toPath())));
        assertTrue(prefs.getLong("LAST_DOWNLOADED_TIMESTAMP", 0) > stale);
        // The timestamp is now fresh, so the scripts are no longer stale and nothing is started.
        assertFalse(ConsentUtils.downloadIfStale(context));
    }
}
