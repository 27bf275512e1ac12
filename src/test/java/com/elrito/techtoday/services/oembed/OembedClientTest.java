/*
 * Calls OembedClient's five fetch methods against an OembedServer on a free port, after pointing
 * each provider's oembed.<name>.url system property at it. Each callback stores its answer and its
 * error in results under a key the test picks. await idles the main looper until that many keys
 * have arrived or twenty seconds pass, then asserts the count. The properties are set before each
 * test and cleared after it, so the server address doesn't carry into later tests.
 */
package com.elrito.techtoday.services.oembed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import server.OembedServer;

@RunWith(RobolectricTestRunner.class)
public class OembedClientTest {
    private static final String[] PROVIDERS = {"facebook", "imgur", "instagram", "vimeo"};
    private OembedServer server;
    /**
     * Each value is a two-slot array, answer then error; a concurrent map, since callbacks are
     * recorded while the test thread polls its size.
     */
    private final Map<String, Object[]> results = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, and url() gives the address that the
        // properties then carry.
        server = OembedServer.start(0);
        for (String provider : PROVIDERS) {
            System.setProperty("oembed." + provider + ".url", server.url());
        }
    }

    @After
    public void stopServer() {
        server.stop();
        for (String provider : PROVIDERS) {
            System.clearProperty("oembed." + provider + ".url");
        }
    }

    /**
     * Returns Unit.INSTANCE so the lambdas match the client's Kotlin callback type, which needs a
     * Unit result.
     */
    private Unit record(String key, Object answer, Throwable error) {
        results.put(key, new Object[] {answer, error});
        return Unit.INSTANCE;
    }

    private void await(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        // Counts distinct keys, so two answers under one key count only once.
        while (results.size() < count && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // If the deadline passed first, this fails and shows how many answers arrived.
        assertEquals(count, results.size());
    }

    @Test
    public void fetchesEachProvidersAnswerForTheAskedUrl() throws InterruptedException {
        OembedClient client = new OembedClient();
        client.fetchFacebookPost("https://www.facebook.com/someone/posts/1", 358, (a, e) -> record("post", a, e));
        client.fetchFacebookVideo("https://www.facebook.com/someone/videos/2", 375, (a, e) -> record("video", a, e));
        client.fetchImgurImage("https://imgur.com/gallery/abc", 344, (a, e) -> record("imgur", a, e));
        client.fetchInstagramImage("https://www.instagram.com/p/xyz/", 320, (a, e) -> record("instagram", a, e));
        client.fetchVimeoVideo("https://vimeo.com/76979871", 399, (a, e) -> record("vimeo", a, e));
        await(5);

        FacebookPost post = (FacebookPost) results.get("post")[0];
        assertTrue(post.getHtml().contains("https://www.facebook.com/someone/posts/1"));
        assertEquals("Facebook", post.getProviderName());
        assertEquals(358, post.getWidth());
        assertTrue(post.getSuccess());
        FacebookVideo video = (FacebookVideo) results.get("video")[0];
        assertTrue(video.getHtml().contains("/someone/videos/2"));
        assertEquals(375, video.getWidth());
        ImgurImage imgur = (ImgurImage) results.get("imgur")[0];
        assertEquals("Imgur", imgur.getProviderName());
        // The provider URL comes back as the server address with a trailing slash added.
        assertEquals(server.url() + "/", imgur.getProviderUrl());
        assertEquals(344, imgur.getWidth());
        InstagramImage instagram = (InstagramImage) results.get("instagram")[0];
        assertEquals("https://www.instagram.com/p/xyz/", instagram.getUrl());
        // The author name comes back as "p", the first path segment of the asked URL.
        assertEquals("p", instagram.getAuthorName());
        VimeoVideo vimeo = (VimeoVideo) results.get("vimeo")[0];
        assertEquals(76979871L, vimeo.getVideoId());
        // The height follows from the asked width at 16:9: 399 * 9 / 16 = 224 in integer division.
        assertEquals(399 * 9 / 16, vimeo.getHeight());
        // None of the five fetches reported an error.
        for (Object[] result : results.values()) {
            assertNull(result[1]);
        }
    }

    @Test
    public void errorsReachTheCallbackAsTheClientReportsThem() throws InterruptedException {
        OembedClient client = new OembedClient();
        // An HTTP error answer gives neither a body nor an error.
        client.fetchImgurImage("", 300, (a, e) -> record("unknown", a, e));
        await(1);
        assertNull(results.get("unknown")[0]);
        assertNull(results.get("unknown")[1]);

        // A host that can't be reached gives the failure.
        server.stop();
        // With the server stopped the connection fails, so the answer is null and the error is
        // set.
        client.fetchVimeoVideo("https://vimeo.com/1", 300, (a, e) -> record("down", a, e));
        await(2);
        assertNull(results.get("down")[0]);
        assertNotNull(results.get("down")[1]);
    }
}
