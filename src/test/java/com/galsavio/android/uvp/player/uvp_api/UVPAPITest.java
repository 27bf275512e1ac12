/*
 * Exercises the player API's public calls against a test server started once per class on a free
 * port. Each test gets a fresh random player id and a subscriber that records events of types 1,
 * 2, 4, 9 and 10 in one shared list. Helpers filter that list by the current id and find an
 * event's first index, so order checks compare positions. waitFor alternates between checking a
 * condition and advancing the main looper clock, because playback only moves when the looper runs.
 * start() creates an inline player, queues one ResourceConfiguration and plays it.
 */
package com.galsavio.android.uvp.player.uvp_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.widget.FrameLayout;

import com.galsavio.android.uvp.player.config.dao.Module;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.util.OkHttpCookieJar;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ApplicationData;
import com.galsavio.android.uvp.player.dao.ID3Metadata;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.SessionData;
import com.galsavio.android.uvp.player.dao.SubtitleCue;
import com.galsavio.android.uvp.player.dao.UVPError;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.offline.dao.DownloaderSettings;
import com.galsavio.android.uvp.player.track.dao.TrackerInterface;
import com.galsavio.android.uvp.player.ui.SubtitleView;
import com.galsavio.android.uvp.player.ui.SurfaceView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import com.sun.net.httpserver.HttpServer;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UVPAPITest {
    /**
     * hlsDownloadIsListedPlaysOfflineAndIsRemoved stops this server and replaces it through
     * startServer.
     */
    private static StandInServer server;
    /**
     * Events of every player land here, so the helpers filter by playerId. Copy-on-write lets the
     * helpers iterate while events are added.
     */
    private final List<UVPEvent> events = new CopyOnWriteArrayList<UVPEvent>();
    private final EventHandlerInterface subscriber = new EventHandlerInterface() {
        @Override
        public void onEvent(UVPEvent event) {
            events.add(event);
        }
    };
    private Context context;
    private String playerId;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(new File("stubs/server/data"), 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A new id per test keeps each test's events and player state apart, since UVPAPI is one
        // shared instance.
        playerId = UUID.randomUUID().toString();
        // Tests that need types 3, 30 and 39 add them for this subscriber; type 8 gets its own
        // handler.
        UVPAPI.getInstance().subscribeToEvents(subscriber, 1, 2, 4, 9, 10);
    }

    @After
    public void tearDown() throws Exception {
        UVPAPI.getInstance().unSubscribeFromEvents(subscriber);
    }

    /**
     * Like BooleanSupplier, but it may throw, so conditions can call API methods that declare
     * exceptions.
     */
    public interface Condition {
        boolean met() throws Exception;
    }

    /** Runs the main looper (and the clock) until the condition holds. */
    public static void waitFor(Condition condition, long timeoutMs) throws Exception {
        // Each pass advances the looper clock by 100 ms.
        waitFor(condition, timeoutMs, 100);
    }

    /**
     * Polls until the condition holds or timeoutMs of wall time has passed. Each miss runs the
     * main looper for clockStepMs of its clock, then sleeps 10 ms so work on other threads can
     * advance. A step of 0 runs only tasks already due and leaves the clock where it is.
     */
    private static void waitFor(Condition condition, long timeoutMs, long clockStepMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMs));
            Thread.sleep(10);
        }
    }

    /**
     * True if this player has an event of that type and subtype anywhere in the recorded list.
     */
    private boolean has(int type, int subType) {
        return indexOf(type, subType) >= 0;
    }

    /**
     * The current player's events as "type/subType" strings in arrival order, used as assertion
     * messages.
     */
    private List<String> seen() {
        List<String> out = new ArrayList<String>();
        for (UVPEvent e : events) {
            if (playerId.equals(e.getPlayerId())) out.add(e.getType() + "/" + e.getSubType());
        }
        return out;
    }

    /**
     * Returns an index in the full shared list, not in seen(). Comparing two of this player's
     * indices still gives their order. -1 means absent, so a chained check such as started <
     * progress fails when the later event is missing.
     */
    private int indexOf(int type, int subType) {
        for (int i = 0; i < events.size(); i++) {
            UVPEvent e = events.get(i);
            if (playerId.equals(e.getPlayerId()) && e.getType() == type && e.getSubType() == subType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every resource starts from the same base, 110 "clip-1" and 611 true, plus the given
     * provider. Callers add keys or override these.
     */
    private ResourceConfiguration resource(int provider) {
        ResourceConfiguration rc = new ResourceConfiguration(context);
        rc.setMetadata(110, "clip-1");
        rc.setMetadata(611, true);
        rc.setProvider(provider);
        return rc;
    }

    private ResourceConfiguration hls(String path) {
        ResourceConfiguration rc = resource(ResourceConfiguration.URL_PROVIDER);
        rc.setMetadata(103, server.url(path));
        return rc;
    }

    /** The stored download of this id, played offline. */
    private ResourceConfiguration offline(String downloadId) {
        ResourceConfiguration rc = resource(ResourceConfiguration.URL_PROVIDER);
        rc.setMetadata(110, downloadId);
        rc.setMetadata(103, "offline://");
        rc.setMetadata(615, true);
        return rc;
    }

    /**
     * Creates a player for the current playerId, queues one resource and starts it. Tests that
     * switch playerId call this again to get a separate player.
     */
    private void start(ResourceConfiguration rc) throws Exception {
        UVPAPI.getInstance().createInlinePlayer(playerId, new SurfaceView(context));
        UVPAPI.getInstance().addResourcesToPlaylist(playerId, rc);
        UVPAPI.getInstance().play(playerId, true);
        UVPAPI.getInstance().playResources(playerId);
    }

    @Test
    public void configurationIsLoadedFromTheConfigUrl() throws Exception {
        UVPAPI.getInstance().loadConfiguration(context, server.url("/config/android/uvpc.xml"));

        List<Module> modules = UVPAPI.getInstance().getConfiguration("HttpVideoSettings", "http");
        assertEquals(1, modules.size());
        // The parameter must equal the server's URL with the ${PID} placeholder still in place.
        assertEquals(server.url("/smil/${PID}?format=SMIL"), modules.get(0).getParameter("platformUri").getValue());
    }

    @Test
    public void hlsResourcePlaysToItsEndWithStartProgressAndCompleteInOrder() throws Exception {
        start(hls("/hls/master.m3u8"));

        // Waits for 10/2, then checks the positions: 2/1 before the first 4/0, and that before
        // 2/2.
        waitFor(() -> has(10, 2), 30000);
        int started = indexOf(2, 1);
        int progress = indexOf(4, 0);
        int completed = indexOf(2, 2);
        assertTrue(seen().toString(), started >= 0 && started < progress && progress < completed);
        assertEquals(10000, UVPAPI.getInstance().getDuration(playerId));
    }

    @Test
    public void idIsResolvedThroughSmilAndPlays() throws Exception {
        UVPAPI.getInstance().loadConfiguration(context, server.url("/config/android/uvpc.xml"));
        // Relies on the configuration loaded above: the platform provider gets only the id under
        // 100, and the debug info must show "ID:abc123" once playing.
        ResourceConfiguration rc = resource(ResourceConfiguration.PLATFORM_PROVIDER);
        rc.setMetadata(100, "abc123");
        start(rc);

        waitFor(() -> UVPAPI.getInstance().isPlaying(playerId), 30000);
        assertTrue(UVPAPI.getInstance().getDebugInfo(playerId), UVPAPI.getInstance().getDebugInfo(playerId).contains("ID:abc123"));
        waitFor(() -> has(2, 2), 30000);
        assertEquals(6000, UVPAPI.getInstance().getDuration(playerId));
    }

    private void startWithPreRoll() throws Exception {
        // Shared by the pre-roll tests: short HLS content with the VAST response at
        // /vast/preroll.xml, played through the IMA provider into a plain FrameLayout.
        UVPAPI.getInstance().setAdContainer(playerId, new FrameLayout(context));
        ResourceConfiguration rc = hls("/hls/short.m3u8");
        rc.setProvider(ResourceConfiguration.IMA_PROVIDER);
        rc.setMetadata(600, server.url("/vast/preroll.xml"));
        start(rc);
    }

    @Test
    public void preRollAdEventsComeBeforeContent() throws Exception {
        startWithPreRoll();

        // The longer limit covers the ad playing before the content.
        waitFor(() -> has(2, 2), 40000);
        int adStart = indexOf(1, 1);
        int adEnd = indexOf(1, 2);
        int contentStart = indexOf(2, 1);
        // Required order: 1/1, then 1/2, then 2/1.
        assertTrue(seen().toString(), adStart >= 0 && adStart < adEnd && adEnd < contentStart);
    }

    @Test
    public void vastPreRollPlaysBeforeContent() throws Exception {
        ResourceConfiguration rc = hls("/hls/short.m3u8");
        rc.setProvider(ResourceConfiguration.VAST_PROVIDER);
        rc.setMetadata(600, server.url("/vast/preroll.xml"));
        start(rc);

        waitFor(() -> has(2, 2), 40000);
        assertTrue(seen().toString(), indexOf(1, 1) >= 0 && indexOf(1, 1) < indexOf(1, 2) && indexOf(1, 2) < indexOf(2, 1));
    }

    @Test
    public void vastAdIsReadWithOrWithoutItsBitrateAndWhenEveryAdIsAskedFor() throws Exception {
        // Four runs, each VAST file read with firstAdOnly true and then false. Every run must
        // yield exactly one ad pointing at /hls/ad.m3u8.
        for (String vast : new String[] {"/vast/preroll.xml", "/vast/preroll-nobitrate.xml"}) {
            for (boolean firstAdOnly : new boolean[] {true, false}) {
                List<VideoAd> ads = Util.getVastAds(playerId, context, 0, "00:00:00.000", server.url(vast), 3, firstAdOnly);
                assertEquals(vast + " " + firstAdOnly, 1, ads.size());
                assertEquals(server.url("/hls/ad.m3u8"), ads.get(0).getAdUrl());
            }
        }
    }

    @Test
    public void playerHttpClientHasItsTimeoutsAndSendsCookiesOnlyWhereTheyFit() {
        // The client built with false must have a 60000 ms read timeout.
        assertEquals(60000, Util.getHttpClient(playerId, false).readTimeoutMillis());

        OkHttpCookieJar jar = OkHttpCookieJar.getInstance(playerId);
        // Both cookies are saved against the site root. "secure" has no Path, so it gets the
        // default path "/", and "hls" is limited to /hls.
        HttpUrl site = HttpUrl.get("https://media.example/");
        HttpUrl playlist = HttpUrl.get("https://media.example/hls/a.m3u8");
        jar.saveFromResponse(site, Arrays.asList(Cookie.parse(site, "secure=1; Secure"), Cookie.parse(site, "hls=1; Path=/hls")));
        // The https request under /hls gets both cookies. The http request under /hls gets only
        // "hls", because a Secure cookie goes over https only. The https request outside /hls gets
        // only "secure".
        List<Cookie> both = jar.loadForRequest(playlist);
        assertEquals("[hls]", names(jar.loadForRequest(HttpUrl.get("http://media.example/hls/b.ts"))));
        assertEquals("[secure]", names(jar.loadForRequest(HttpUrl.get("https://media.example/other"))));
        assertEquals(2, both.size());

        // After cleanup the jar returns nothing for this player.
        jar.cleanup();
        assertEquals("[]", names(jar.loadForRequest(playlist)));
    }

    /**
     * Cookie names in list order, as a bracketed string such as "[hls]".
     */
    private static String names(List<Cookie> cookies) {
        List<String> names = new ArrayList<String>();
        for (Cookie cookie : cookies) names.add(cookie.name());
        return names.toString();
    }

    @Test
    public void skippingThePreRollStartsTheContent() throws Exception {
        startWithPreRoll();
        // Waits until the ad has started and the player reports playing, so there is something to
        // skip.
        waitFor(() -> has(1, 1) && UVPAPI.getInstance().isPlaying(playerId), 30000);

        assertTrue(UVPAPI.getInstance().skipAd(playerId, true));
        waitFor(() -> has(2, 1), 30000);
        assertTrue(seen().toString(), indexOf(1, 20) < indexOf(2, 1));
    }

    @Test
    public void resourceWithoutItsUrlIsRefused() throws Exception {
        try {
            // The resource has no key 103, so addResourcesToPlaylist must throw UVPAPIException at
            // once; fail() catches the case where it returns normally.
            UVPAPI.getInstance().addResourcesToPlaylist(playerId, resource(ResourceConfiguration.URL_PROVIDER));
            fail();
        } catch (UVPAPIException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("URL is required for URL_PROVIDER"));
        }
    }

    @Test
    public void badUrlGivesAnErrorEvent() throws Exception {
        start(hls("/hls/missing.m3u8"));

        // After 10/9, this player must have at least one type 9 event of the critical error class
        // and no 2/2.
        waitFor(() -> has(10, 9), 30000);
        boolean critical = false;
        for (UVPEvent e : events) {
            // |= keeps the flag set once any event has matched.
            critical |= playerId.equals(e.getPlayerId()) && e.getType() == 9 && e.getError().getErrorClass() == UVPError.ERROR_CLASS_CRITICAL;
        }
        assertTrue(seen().toString(), critical);
        assertFalse(has(2, 2));
    }

    @Test
    public void pauseAndSeekChangeStateAndPosition() throws Exception {
        start(hls("/hls/media.m3u8"));
        waitFor(() -> UVPAPI.getInstance().isPlaying(playerId), 30000);

        // After this pause, isPlaying must turn false at once, and two seconds of looper time must
        // not move the position.
        UVPAPI.getInstance().pause(playerId, true);
        assertFalse(UVPAPI.getInstance().isPlaying(playerId));
        long paused = UVPAPI.getInstance().getPlayerPosition(playerId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(paused, UVPAPI.getInstance().getPlayerPosition(playerId));

        // The seek is polled until the position reaches 5000, within a 10 s limit.
        UVPAPI.getInstance().seekTo(playerId, 5000, false);
        waitFor(() -> UVPAPI.getInstance().getPlayerPosition(playerId) >= 5000, 10000);
    }

    /** Adds codecs, dropping a codec list that a player left from an earlier test may have read meanwhile. */
    private static void addCodecs(MediaCodecInfo... codecs) {
        for (MediaCodecInfo codec : codecs) {
            ShadowMediaCodecList.addCodec(codec);
        }
        // MediaCodecList caches its codec infos in this static field; nulling it makes the next
        // query rebuild from the shadow list, including the new codecs.
        ReflectionHelpers.setStaticField(MediaCodecList.class, "sRegularCodecInfos", null);
    }

    @Test
    public void audioTrackSwitchesAndSubtitleCueIsShown() throws Exception {
        // Registers an AAC decoder for 48 kHz stereo, so the player can select the audio tracks of
        // this stream.
        addCodecs(MediaCodecInfoBuilder.newBuilder().setName("aac.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2)).build()).build());
        final SubtitleView subtitles = new SubtitleView(context);
        // This extra handler passes only this player's subtype 7 values, cast to SubtitleCue, to
        // the view.
        UVPAPI.getInstance().subscribeToEvents(new EventHandlerInterface() {
            @Override
            public void onEvent(UVPEvent event) {
                if (playerId.equals(event.getPlayerId()) && event.getSubType() == 7) {
                    subtitles.onCues((SubtitleCue) event.getValue());
                }
            }
        }, 8);
        ResourceConfiguration rc = hls("/hls/tracks.m3u8");
        rc.setMetadata(104, server.url("/subs/en.vtt"));
        rc.setMetadata(105, "en");
        rc.setMetadata(611, false);
        // Selected before start, so the "en" subtitle given under 104 and 105 is chosen when the
        // tracks load.
        UVPAPI.getInstance().setSubtitleSelected(playerId, "en");
        start(rc);
        // Once the single caption track is known, the audio tracks are expected to be listed as
        // well.
        waitFor(() -> UVPAPI.getInstance().getClosedCaptionTrackCount(playerId) == 1, 30000);

        assertEquals(2, UVPAPI.getInstance().getAudioTrackCount(playerId));
        assertEquals("fr", UVPAPI.getInstance().getAudioTrackFormat(playerId, 1).getLanguage());
        UVPAPI.getInstance().setAudioTrack(playerId, 1);
        // Reads the underlying player directly, so the switch is checked beyond the API's own
        // track list.
        assertEquals("fr", ((VideoPlayer) Util.getPlayer(playerId)).getExoPlayer().c().y);
        waitFor(() -> subtitles.getText().toString().equals("Hello from the captions"), 10000);
    }

    /** A tracker plug-in named in the test configuration: keeps the events it is sent. */
    public static class RecordingTracker implements TrackerInterface {
        /**
         * Static because the tracker is instantiated from the configuration, not by the test. It
         * is shared across tests, so each entry carries the player id.
         */
        static final List<String> sent = new CopyOnWriteArrayList<String>();

        /**
         * Only type 2 events are sent to it.
         */
        @Override public List<Integer> getEventSubscriptions() { return Arrays.asList(2); }
        @Override public void initialize(String playerId, Context context) { }
        @Override public void start() { }
        @Override public void stop() { }
        @Override public void unload() { }

        @Override
        public boolean send(Map<String, Object> parameters, UVPEvent event, ApplicationData applicationData, SessionData sessionData, VideoData videoData) {
            sent.add(event.getPlayerId() + " " + event.getType() + "/" + event.getSubType());
            // Reports success for every event.
            return true;
        }
    }

    @Test
    public void trackerNamedInTheConfigurationReceivesPlayAndComplete() throws Exception {
        UVPAPI.getInstance().loadConfiguration(playerId, context, server.url("/config/android/tracking.xml"));
        // Passes this test's package, which is where RecordingTracker is declared.
        UVPAPI.getInstance().initializeTrackers(playerId, context, UVPAPITest.class.getPackage().getName(), null);
        start(hls("/hls/short.m3u8"));

        waitFor(() -> RecordingTracker.sent.contains(playerId + " 2/2"), 30000);
        // 2/1 must also have reached the tracker.
        assertTrue(RecordingTracker.sent.toString(), RecordingTracker.sent.indexOf(playerId + " 2/1") >= 0);
    }

    @Test
    public void id3TagsOfTheStreamReachSubscribers() throws Exception {
        // Adds type 3 for the same subscriber. The ID3 switch and PRIV owner are set before start,
        // so the first tags are caught.
        UVPAPI.getInstance().subscribeToEvents(subscriber, 3);
        UVPAPI.getInstance().setID3Events(playerId, true);
        UVPAPI.getInstance().setID3PrivOwners(playerId, "com.apple.streaming");
        start(hls("/hls/id3.m3u8"));
        waitFor(() -> has(2, 2), 30000);

        List<String> frames = new ArrayList<String>();
        for (UVPEvent e : events) {
            if (playerId.equals(e.getPlayerId()) && e.getType() == 3) {
                ID3Metadata.Id3Frame frame = ((ID3Metadata) e.getValue()).getContent();
                // TXXX frames contribute their value; any other frame is cast to PRIV and
                // contributes its owner.
                frames.add(frame instanceof ID3Metadata.TxxxMetadata ? ((ID3Metadata.TxxxMetadata) frame).getValue() : ((ID3Metadata.PrivMetadata) frame).getOwner());
            }
        }
        String owner = "com.apple.streaming.transportStreamTimestamp";
        // The expected list alternates a PRIV timestamp owner and a TXXX value, two of each.
        assertEquals(Arrays.asList(owner, "Stand-in song, part one", owner, "Stand-in song, part two"), frames);
    }

    @Test
    public void seekThumbnailIsTheTileOfThePositionInTheDashThumbnailTrack() throws Exception {
        ResourceConfiguration rc = resource(ResourceConfiguration.URL_PROVIDER);
        rc.setMetadata(103, server.url("/dash/clip.mpd"));
        rc.setMetadata(636, true);
        rc.setMetadata(637, 16);
        rc.setMetadata(638, 9);
        start(rc);
        waitFor(() -> UVPAPI.getInstance().isPlaying(playerId), 30000);
        // the clock stands, so the clip keeps the 4 s buffered ahead that the image needs while the engine measures it
        waitFor(() -> UVPAPI.getInstance().getSeekThumbnailImage(playerId, 1000) != null, 30000, 0);

        // 1 s is looked up 3 s ahead: 4 s into the 6 s image of four tiles is the third, blue.
        Bitmap tile = UVPAPI.getInstance().getSeekThumbnailImage(playerId, 1000);
        assertEquals(16, tile.getWidth());
        // Pixel (8, 4) lies inside the 16-pixel-wide tile.
        assertEquals(Color.BLUE, tile.getPixel(8, 4));
    }

    @Test
    public void mediaCapabilitiesNameWhatTheDecodersPlay() throws Exception {
        // One HEVC decoder and one AVC encoder are added. Only "HEVC" may be listed, so the
        // encoder must not count.
        addCodecs(MediaCodecInfoBuilder.newBuilder().setName("hevc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setColorFormats(new int[] {21})
                        .setMediaFormat(MediaFormat.createVideoFormat("video/hevc", 1280, 720)).build()).build(),
                MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true).setColorFormats(new int[] {21})
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1280, 720)).build()).build());

        assertEquals(Arrays.asList("HEVC"), UVPAPI.getInstance().getMediaCapabilities().get("VIDEO"));
    }

    /**
     * True once this player has a 30/23 event whose value equals percent. The value is boxed, so
     * equals compares it with an Integer.
     */
    private boolean downloaded(int percent) {
        for (UVPEvent e : events) {
            if (playerId.equals(e.getPlayerId()) && e.getType() == 30 && e.getSubType() == 23 && Integer.valueOf(percent).equals(e.getValue())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void hlsDownloadIsListedPlaysOfflineAndIsRemoved() throws Exception {
        UVPAPI.getInstance().enableOfflinePermissions(null);
        UVPAPI.getInstance().subscribeToEvents(subscriber, 30);
        ResourceConfiguration rc = hls("/hls/short.m3u8");
        rc.setMetadata(110, "clip-dl");
        rc.setMetadata(616, true);
        start(rc);
        // Download and playback run from the same start. After 30/2 there must be a 100 percent
        // event and no 9/0.
        waitFor(() -> has(30, 2), 30000);
        assertTrue(seen().toString(), downloaded(100) && !has(9, 0));
        assertTrue(UVPAPI.getInstance().getDownloadIds(playerId).contains("clip-dl"));

        // Stopped so the next playback can use only stored data. The finally block restarts it,
        // because later tests and the class teardown need a server.
        server.stop();
        try {
            // A new id keeps the offline run's events apart from the download run's.
            playerId = UUID.randomUUID().toString();
            start(offline("clip-dl"));
            waitFor(() -> has(2, 2), 30000);
            assertEquals(6000, UVPAPI.getInstance().getDuration(playerId));
        } finally {
            startServer();
        }

        UVPAPI.getInstance().removeDownload(playerId, "clip-dl");
        assertFalse(UVPAPI.getInstance().getDownloadIds(playerId).contains("clip-dl"));
    }

    @Test
    public void dashDownloadKeepsTheSelectedBitrateWithItsInitialization() throws Exception {
        UVPAPI.getInstance().enableOfflinePermissions(null);
        UVPAPI.getInstance().subscribeToEvents(subscriber, 30);
        DownloaderSettings settings = new DownloaderSettings();
        // The settings field is set by reflection. With 500000, only the low rendition's files are
        // expected in the cache.
        ReflectionHelpers.setField(settings, "bitrate", 500000);
        UVPAPI.getInstance().setOfflineSettings(playerId, settings);
        ResourceConfiguration rc = resource(ResourceConfiguration.URL_PROVIDER);
        rc.setMetadata(103, server.url("/dash/ladder.mpd"));
        rc.setMetadata(110, "ladder-dl");
        rc.setMetadata(616, true);
        start(rc);
        waitFor(() -> has(30, 2), 30000);

        assertTrue(seen().toString(), downloaded(100) && !has(9, 0));
        Set<String> cached = Downloader.getInstance().getCache(playerId, "ladder-dl").a();
        // The low rendition's init and a later segment must be cached, while the high init must
        // not be.
        assertTrue(cached.toString(), cached.contains(server.url("/dash/low-init.mp4")) && cached.contains(server.url("/dash/video-2.m4s")));
        assertFalse(cached.toString(), cached.contains(server.url("/dash/high-init.mp4")));
    }

    @Test
    public void downloadStoppedMidwayIsNotComplete() throws Exception {
        // Holds the response for b.ts until released, so the download can be stopped partway.
        final CountDownLatch release = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            boolean playlist = exchange.getRequestURI().getPath().endsWith(".m3u8");
            // The playlist lists two 3 s segments; each segment is answered with 188 zero bytes.
            byte[] body = playlist ? "#EXTM3U\n#EXTINF:3,\na.ts\n#EXTINF:3,\nb.ts\n#EXT-X-ENDLIST\n".getBytes() : new byte[188];
            try {
                if (exchange.getRequestURI().getPath().endsWith("b.ts")) release.await();
            } catch (InterruptedException e) {
                // An interrupted handler returns without sending a response.
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slow.start();
        try {
            UVPAPI.getInstance().enableOfflinePermissions(null);
            UVPAPI.getInstance().subscribeToEvents(subscriber, 30);
            ResourceConfiguration rc = resource(ResourceConfiguration.URL_PROVIDER);
            rc.setMetadata(103, "http://localhost:" + slow.getAddress().getPort() + "/slow.m3u8");
            rc.setMetadata(110, "clip-stopped");
            rc.setMetadata(616, true);
            start(rc);
            // Waits for the 66 percent event, which arrives while b.ts is still held back.
            waitFor(() -> downloaded(66), 30000);
            // Another player's download, finished meanwhile, is not the one stopped.
            String stopped = playerId;
            playerId = UUID.randomUUID().toString();
            ResourceConfiguration beside = hls("/hls/short.m3u8");
            beside.setMetadata(110, "clip-beside");
            beside.setMetadata(616, true);
            start(beside);
            waitFor(() -> has(30, 2), 30000);
            String besidePlayer = playerId;
            // Switches back, so the helpers and stopDownload target the stopped player.
            playerId = stopped;

            // Stopped before release, so b.ts is answered only after the download was stopped.
            UVPAPI.getInstance().stopDownload(playerId);
            release.countDown();
            // After this player's 30/2, a 500 ms real sleep lets any late progress event arrive
            // before checking for 100.
            waitFor(() -> has(30, 2), 30000);
            Thread.sleep(500);
            assertFalse(seen().toString(), downloaded(100));
            assertTrue(UVPAPI.getInstance().getDownloadIds(besidePlayer).contains("clip-beside"));

            playerId = UUID.randomUUID().toString();
            // Playing the partial download must fail: a 10/9 event, no 2/2, and exactly one 9/0
            // event.
            start(offline("clip-stopped"));
            waitFor(() -> has(10, 9), 30000);
            assertFalse(seen().toString(), has(2, 2));
            assertEquals(seen().toString(), 1, Collections.frequency(seen(), "9/0"));
        } finally {
            // Released again in case an assert failed earlier; countDown at zero has no effect.
            // This keeps a blocked handler from holding up stop.
            release.countDown();
            slow.stop(0);
        }
    }

    @Test
    public void previewPlaysUntilStopped() throws Exception {
        final List<String> completed = new CopyOnWriteArrayList<String>();
        UVPAPI.getInstance().subscribeToEvents(subscriber, 39);
        // The last argument is a completion callback that records the player id.
        UVPAPI.getInstance().playPreview(playerId, server.url("/hls/short0.ts"), new SurfaceView(context), true, () -> completed.add(playerId));

        waitFor(() -> has(39, 0), 10000);
        // The preview has reached 39/0 but the callback has not fired yet; stopPreview must fire
        // it exactly once.
        assertTrue(completed.isEmpty());
        UVPAPI.getInstance().stopPreview(playerId);
        assertEquals(1, completed.size());
    }
}
