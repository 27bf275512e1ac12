package com.elrito.techtoday;

import static app.consent.ConsentFlowTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import com.onetrust.otpublisherssdk.OTPublishersSDKActivity;
import g.a.a.m_2;
import g.a.a.r0;
import host.StandIns;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import server.ConsentServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private ConsentServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIns.consent();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void privacySettingsOpenTheConsentScreenWhereAGroupTurnedOffStopsItsTracker() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        saveConsent(about, "C0005", "C0006");
        // With C0005 and C0006 on, the status read from m_2 is r0.MOBILE_PRIVACY_STATUS_OPT_IN.
        assertEquals(r0.MOBILE_PRIVACY_STATUS_OPT_IN, m_2.privacyStatus);

        saveConsent(about, "C0005");
        // The server is new for this test and each save adds one log, so two saves give 2.
        assertEquals(2, server.logs().size());
        // the analytics group's tracker opted out of its SDK
        assertEquals(r0.MOBILE_PRIVACY_STATUS_OPT_OUT, m_2.privacyStatus);
    }

    /** Opens the consent screen from the about screen's privacy entry and saves with just these groups on. */
    private void saveConsent(AboutActivity about, String... groupsOn) throws Exception {
        // Counting before the save makes the wait below require exactly one new entry, however
        // many earlier saves logged.
        int logs = server.logs().size();
        about.findViewById(R.id.privacy_settings).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(about).getNextStartedActivityForResult();
        OTPublishersSDKActivity screen = Robolectric.buildActivity(OTPublishersSDKActivity.class, asked.intent).setup().get();
        View root = screen.getWindow().getDecorView();
        // No switch is touched until the C0006 switch exists in the screen's views.
        await(() -> root.findViewWithTag("C0006") != null);
        // Every group from C0001 to C0006 is set, so a group not listed is turned off even if it
        // was on before.
        for (String group : new String[] {"C0001", "C0002", "C0003", "C0004", "C0005", "C0006"}) {
            ((Switch) root.findViewWithTag(group)).setChecked(List.of(groupsOn).contains(group));
        }
        root.findViewWithTag("save").performClick();
        await(() -> server.logs().size() == logs + 1);
        // the groups' broadcasts may still be queued behind the log's post
        shadowOf(Looper.getMainLooper()).idle();
    }
}
