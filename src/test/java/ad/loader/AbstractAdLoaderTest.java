/*
 * Tests how AbstractAdLoader buffers results and hands them to waiters, using a subclass whose
 * fetches stay open until the test answers them. Each test may register the slot, then drives
 * resume, pause, get and clearCache. It then answers recorded fetch callbacks by index and checks
 * two things: which test callback got which result, and how many fetches the loader started. Every
 * answer is recorded as a pair of result and error code, so an assertEquals on the lists checks
 * both the values and their order.
 */
package ad.loader;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbstractAdLoaderTest {
    /** A loader whose fetches wait until the test answers them. */
    static class ManualLoader extends AbstractAdLoader {
        /**
         * The nth entry is the callback of the nth fetch the loader started, so the list's size
         * counts fetches.
         */
        final List<Function2<? super AdResult, ? super Integer, Unit>> fetches = new ArrayList<>();

        ManualLoader() {
            // loadProperties below does nothing, so the properties file named here has no effect
            // on what these tests check.
            super(RuntimeEnvironment.getApplication(), "lib-ads-googledfp.properties", false, false);
        }

        @Override public String getName() { return "manual"; }
        @Override public Set<Class<?>> getAdTypes() { return Set.of(); }
        @Override public void loadProperties(Properties properties) {}

        @Override
        public void fetchAd(Ad2 ad, Function2<? super AdResult, ? super Integer, Unit> resultCallback) {
            // The callback is only stored, so no fetch finishes until the test calls answer, and
            // the test chooses the order in which things happen.
            fetches.add(resultCallback);
        }

        /**
         * Answers the fetch with this index. An index not yet started throws
         * IndexOutOfBoundsException, which turns a missing fetch into a test failure.
         */
        void answer(int fetch, AdResult result, Integer error) {
            fetches.get(fetch).invoke(result, error);
        }
    }

    /**
     * Both results return the same ad and differ only by identity, since lambdas keep
     * Object.equals; this is how the assertions tell first from second.
     */
    private final Ad2 ad = () -> "slot";
    private final AdResult first = () -> ad;
    private final AdResult second = () -> ad;
    private final List<List<Object>> answers = new ArrayList<>();
    private final List<List<Object>> otherAnswers = new ArrayList<>();
    // Loaders hold callbacks weakly, so the test keeps these.
    private final Function2<AdResult, Integer, Unit> callback = (result, timeout) -> {
        answers.add(Arrays.asList(result, timeout));
        return Unit.INSTANCE;
    };
    private final Function2<AdResult, Integer, Unit> otherCallback = (result, timeout) -> {
        otherAnswers.add(Arrays.asList(result, timeout));
        return Unit.INSTANCE;
    };

    @Test
    public void prefetchedResultIsServedFromTheBufferUntilCleared() {
        // With the last register flag true, resume starts a fetch before anyone asks, and the
        // answered result then sits in the buffer.
        ManualLoader loader = new ManualLoader();
        loader.register(ad, 1, true);
        loader.resume();
        assertEquals(1, loader.fetches.size());
        loader.answer(0, first, null);

        // Both gets are answered from the buffer and start no fetch, so serving a buffered result
        // does not use it up.
        loader.get(ad, callback);
        loader.get(ad, callback);
        assertEquals(List.of(Arrays.asList(first, null), Arrays.asList(first, null)), answers);
        assertEquals(1, loader.fetches.size());

        // Clearing empties the buffer, so the next get has to start fetch number 1, whose answer
        // reaches only otherCallback.
        loader.clearCache();
        loader.get(ad, otherCallback);
        assertEquals(2, loader.fetches.size());
        loader.answer(1, second, null);
        assertEquals(List.of(Arrays.asList(second, null)), otherAnswers);
    }

    @Test
    public void withoutPrefetchOnlyAWaiterFetchesOnceAtATimeAndNothingIsKept() {
        ManualLoader loader = new ManualLoader();
        loader.register(ad, 1, false);
        // While paused, a get only waits and starts no fetch.
        loader.pause();
        loader.get(ad, callback);
        assertEquals(0, loader.fetches.size());

        // Resume plus a second get start just one fetch between them, so a slot has at most one
        // fetch running.
        loader.resume();
        loader.get(ad, otherCallback);
        assertEquals(1, loader.fetches.size());
        loader.answer(0, first, null);
        // The later waiter replaced the earlier one.
        assertEquals(List.of(), answers);
        assertEquals(List.of(Arrays.asList(first, null)), otherAnswers);

        // Without prefetch the answered result was not kept, so this get needs a new fetch.
        loader.get(ad, callback);
        assertEquals(2, loader.fetches.size());
    }

    @Test
    public void failedFetchReachesTheWaiterButWithNobodyWaitingDropsTheAd() {
        ManualLoader loader = new ManualLoader();
        // The slot was never registered, yet get still starts a fetch, and a failure arrives as a
        // null result with error code 3.
        loader.get(ad, callback);
        loader.answer(0, null, 3);
        assertEquals(List.of(Arrays.asList(null, 3)), answers);

        ManualLoader prefetching = new ManualLoader();
        prefetching.register(ad, 1, true);
        prefetching.resume();
        prefetching.answer(0, null, 3);
        // A second resume would start another prefetch for a registered slot; the count staying at
        // 1 shows the failure with no waiter dropped the slot.
        prefetching.resume();
        assertEquals(1, prefetching.fetches.size());
        // Dropped, so a get registers it afresh, without prefetch: its result is not kept.
        prefetching.get(ad, callback);
        prefetching.answer(1, first, null);
        prefetching.get(ad, callback);
        assertEquals(3, prefetching.fetches.size());
    }
}
