/*
 * Runs AdManager with a real GoogleDfpLoader under Robolectric. It checks that a successful load
 * answers with a result holding the ad and its view, and that a failed load answers with the error
 * code. It also checks that the request asks for personalized ads only when auto-prefetch is on,
 * and that an ad no loader handles is answered at once with two nulls. Loads finish on the main
 * looper, so tests that expect a load idle it before asserting.
 */
package ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;
import app.ads.googledfp.GoogleDfpAd;
import app.ads.googledfp.GoogleDfpLoader;
import app.ads.googledfp.GoogleDfpResult;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final List<List<Object>> answers = new ArrayList<>();
    // Loaders hold callbacks weakly, so the test keeps this one.
    private final Function2<AdResult, Integer, Unit> callback = (result, timeout) -> {
        answers.add(Arrays.asList(result, timeout));
        return Unit.INSTANCE;
    };

    /**
     * Each call builds a new manager and loader, so no buffered result carries over between calls
     * or tests.
     */
    private AdManager manager() {
        return new AdManager(Set.of(new GoogleDfpLoader(RuntimeEnvironment.getApplication(),
                "lib-ads-googledfp.properties", false)));
    }

    @Test
    public void dfpAdLoadsIntoAResultWithItsView() {
        GoogleDfpAd ad = new GoogleDfpAd("/7336/full_page", Set.of(new AdSize(320, 480)),
                Map.of("ptype", "ad-slide"));

        manager().get(ad, callback);
        // Runs the main-looper tasks through which the load answers; without this, answers would
        // still be empty when checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        GoogleDfpResult result = (GoogleDfpResult) answers.get(0).get(0);
        assertSame(ad, result.getAd());
        assertNull(answers.get(0).get(1));
        assertEquals("/7336/full_page", result.getAdView().getAdUnitId());
        // The view's first child is a TextView whose text combines the unit id and the one
        // requested size, 320x480.
        assertEquals("Ad /7336/full_page 320x480",
                ((TextView) result.getAdView().getChildAt(0)).getText().toString());
    }

    @Test
    public void failedLoadAnswersWithTheErrorCode() {
        // An empty unit id and a null targeting map make the request fail with
        // ERROR_CODE_INVALID_REQUEST, passed as the second value next to a null result.
        manager().get(new GoogleDfpAd("", Set.of(new AdSize(300, 250)), null), callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(Arrays.asList(null, AdRequest.ERROR_CODE_INVALID_REQUEST)), answers);
    }

    @Test
    public void personalizedAdsAreAskedForOnlyWithAdConsent() throws Exception {
        GoogleDfpLoader loader = new GoogleDfpLoader(RuntimeEnvironment.getApplication(), "lib-ads-googledfp.properties", false);
        // buildAdRequest is not public, so it is looked up by reflection and made accessible
        // before invoke.
        Method buildAdRequest = GoogleDfpLoader.class.getDeclaredMethod("buildAdRequest");
        buildAdRequest.setAccessible(true);

        // The same loader builds one request with the flag on and one with it off, so only the
        // flag differs between the two request strings.
        loader.setAutoPrefetch(true);
        String withConsent = ((PublisherAdRequest.Builder) buildAdRequest.invoke(loader)).build().toString();
        loader.setAutoPrefetch(false);
        String withoutConsent = ((PublisherAdRequest.Builder) buildAdRequest.invoke(loader)).build().toString();

        // The request string is also the failure message, so a failing run shows the whole
        // request; npa=1 marks a request for non-personalized ads.
        assertTrue(withConsent, withConsent.contains("npa=0"));
        assertTrue(withoutConsent, withoutConsent.contains("npa=1"));
    }

    @Test
    public void adOfATypeNoLoaderHandlesAnswersNothingAtOnce() {
        Ad2 other = () -> "other";

        // The lambda ad is not a GoogleDfpAd, so no loader takes it; the answer comes at once,
        // without idling the looper.
        manager().get(other, callback);

        assertEquals(List.of(Arrays.asList(null, null)), answers);
    }
}
