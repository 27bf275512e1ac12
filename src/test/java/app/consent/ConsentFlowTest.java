/*
 * Runs the whole consent flow against a local ConsentServer. System properties point the consent
 * code at that server's log and script URLs, and a broadcast receiver records each consent-setting
 * change. Each test opens the consent screen through ConsentLauncher, flips group switches found
 * by view tag and presses save. It then polls with await until the expected number of server logs
 * and change broadcasts arrive, and finally checks the activity result, stored preferences, the
 * logged payload and the downloaded scripts.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import com.onetrust.otpublisherssdk.OTPublishersSDKActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ConsentServer;

@RunWith(RobolectricTestRunner.class)
public class ConsentFlowTest {
    /**
     * The two setting ids serve both as broadcast actions and as keys in changes.
     */
    private static final String ADS = "d09e89d8-831f-4b1b-a126-6dd643cf3c2d";
    private static final String OMNITURE = "8972e562-c6b3-4f6f-bc63-b3c95e34656f";

    private ConsentServer server;
    /**
     * Maps a setting id to the last value broadcast for it, so the map's size counts distinct
     * settings that were reported.
     */
    private final Map<String, Boolean> changes = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = ConsentServer.start(0, new File("stubs/server/consent"));
        // Set before any launch, so the consent code reaches the local server for logging and for
        // scripts.
        System.setProperty("com.elrito.techtoday.consent_log_url", server.url() + ConsentServer.LOG_PATH);
        System.setProperty("com.elrito.techtoday.consent_script_url", server.url() + "/scripttemplates/");
        final ConsentLauncher.ConsentSetting[] settings = {() -> ADS, () -> OMNITURE};
        // The receiver listens for exactly the two setting ids, so changes can only ever hold ADS
        // and OMNITURE.
        IntentFilter filter = new IntentFilter(ADS);
        filter.addAction(OMNITURE);
        RuntimeEnvironment.getApplication().registerReceiver(new ConsentLauncher.ConsentChangeReceiver() {
            @Override
            public void onChanged(ConsentLauncher.ConsentSetting setting, boolean enabled) {
                changes.put(setting.getId(), enabled);
            }

            @Override
            public ConsentLauncher.ConsentSetting[] allSettings() {
                return settings;
            }
        }, filter);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("com.elrito.techtoday.consent_log_url");
        System.clearProperty("com.elrito.techtoday.consent_script_url");
    }

    @Test
    public void firstChoicesAreStoredBroadcastPerTrackerAndLogged() throws Exception {
        OTPublishersSDKActivity screen = openConsentScreen();
        assertEquals(View.VISIBLE, notice(screen).getVisibility());
        // Checks groups C0001 to C0005 and leaves C0006 off; the stored groups, the log and the
        // broadcasts below all reflect that choice.
        for (String group : new String[] {"C0001", "C0002", "C0003", "C0004", "C0005"}) {
            groupSwitch(screen, group).setChecked(true);
        }
        screen.getWindow().getDecorView().findViewWithTag("save").performClick();
        // Logging and broadcasts happen asynchronously, so the test waits for one log and a
        // broadcast for each of the two settings.
        await(() -> server.logs().size() == 1 && changes.size() == 2);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The groups are stored as a JSON object that maps each group id to 1 or 0.
        JSONObject groups = new JSONObject(prefs().getString("optanonCookieConsentGroups", null));
        assertEquals(1, groups.getInt("C0004"));
        assertEquals(0, groups.getInt("C0006"));
        assertTrue(changes.get(ADS));
        assertFalse(changes.get(OMNITURE));
        assertEquals("1YNN", prefs().getString("IABUSPrivacy_String", null));
        JSONObject log = new JSONObject(server.logs().get(0));
        assertEquals("local-request", log.getJSONObject("consentPayload").getString("requestInformation"));
        // The log lists C0006, the group left off, with transaction type NOT_GIVEN.
        assertTrue(log.toString().contains("{\"Id\":\"C0006\",\"TransactionType\":\"NOT_GIVEN\"}"));
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // The scripts are saved into the app's files directory in the background, hence the wait.
        await(() -> new File(files, "banner.js").isFile() && new File(files, "otSDKStub.js").isFile());
    }

    @Test
    public void laterVisitHidesTheNoticeAndAnUnchangedSaveSendsNothing() throws Exception {
        OTPublishersSDKActivity first = openConsentScreen();
        first.getWindow().getDecorView().findViewWithTag("save").performClick();
        await(() -> server.logs().size() == 1 && changes.size() == 2);
        // Clearing changes lets the later save's wait count only the broadcasts that save sends.
        changes.clear();

        OTPublishersSDKActivity later = openConsentScreen();
        // A visit after the first save hides the notice.
        assertEquals(View.GONE, notice(later).getVisibility());
        groupSwitch(later, "C0005").setChecked(true);
        groupSwitch(later, "C0006").setChecked(true);
        later.getWindow().getDecorView().findViewWithTag("save").performClick();
        // C0005 and C0006 are both flipped, but only one setting broadcasts, and it is OMNITURE
        // turning on.
        await(() -> server.logs().size() == 2 && changes.size() == 1);
        assertTrue(changes.get(OMNITURE));

        changes.clear();
        OTPublishersSDKActivity unchanged = openConsentScreen();
        // C0006 stays checked from the previous save, so saving again changes nothing.
        assertTrue(groupSwitch(unchanged, "C0006").isChecked());
        unchanged.getWindow().getDecorView().findViewWithTag("save").performClick();
        // There is nothing to wait for when nothing should happen, so a fixed sleep plus a looper
        // idle gives any stray log or broadcast time to show up before the absence is asserted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.logs().size());
        assertTrue(changes.isEmpty());
        // a preference-centre save leaves the parent group's stored consent as the first save set it
        assertEquals("1YYN", prefs().getString("IABUSPrivacy_String", null));
    }

    @Test
    public void choicesReachTheTrackersOnATurkishDevice() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            OTPublishersSDKActivity screen = openConsentScreen();
            groupSwitch(screen, "C0004").setChecked(true);
            groupSwitch(screen, "C0005").setChecked(true);
            screen.getWindow().getDecorView().findViewWithTag("save").performClick();
            await(() -> changes.size() == 2);
            assertTrue(changes.get(ADS));
            assertFalse(changes.get(OMNITURE));
        } finally {
            Locale.setDefault(before);
        }
    }

    private OTPublishersSDKActivity openConsentScreen() throws Exception {
        // A bare host activity launches the consent screen; the test then reads the
        // start-for-result intent, expects request code 1 and builds the consent activity from
        // that intent itself.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ConsentLauncher(host, server.url() + "/scripttemplates/otSDKStub.js", "YOUR_ONETRUST_DOMAIN_ID").launchInitialConsent();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        OTPublishersSDKActivity screen = Robolectric.buildActivity(OTPublishersSDKActivity.class, started.intent).setup().get();
        // The group switches appear asynchronously, so the screen is handed back only once the
        // last group, C0006, exists.
        await(() -> groupSwitch(screen, "C0006") != null);
        return screen;
    }

    private static Switch groupSwitch(Activity screen, String group) {
        // The tag is the group id; the result is null until that switch has been added.
        return screen.getWindow().getDecorView().findViewWithTag(group);
    }

    private static WebView notice(Activity screen) {
        return screen.getWindow().getDecorView().findViewWithTag("notice");
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls every 20 ms for up to 10 s and idles the main looper each round so posted work can
     * run; fail throws an AssertionError and ends the loop. It is public so other consent tests
     * reuse it.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
