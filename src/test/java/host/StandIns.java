package host;

import java.io.File;
import java.io.IOException;
import server.ConsentServer;
import server.ContentServer;
import server.OembedServer;
import server.StandInServer;

/**
 * Starts the stand-in servers from stubs/ on localhost and points the app's settings at them: the content API, the
 * media host (images, playlists, player config, SMIL, VAST; the content data names it on port 8091), the oEmbed and
 * tweet hosts, and the consent script and log hosts.
 */
public final class StandIns {
    private static final File DATA = new File("stubs/server/data");
    private static StandInServer media;
    private static ContentServer content;
    private static OembedServer oembed;
    private static ConsentServer consent;

    private StandIns() {}

    static void start() throws IOException {
        media = StandInServer.start(DATA, 8091);
        content = content();
        oembed = OembedServer.start(0);
        for (String host : new String[] {"facebook", "imgur", "instagram", "vimeo"}) {
            System.setProperty("oembed." + host + ".url", oembed.url());
        }
        System.setProperty("tweets.url", oembed.url());
        consent = consent();
    }

    /** The content API's stand-in, on a free port, with the app's setting pointed at it. */
    public static ContentServer content() throws IOException {
        ContentServer server = new ContentServer(0, DATA.toPath()).start();
        System.setProperty("com.elrito.techtoday.content_api_url", server.url());
        return server;
    }

    /** The media host's stand-in, on a free port, with the player's config setting pointed at it. */
    public static StandInServer media() throws IOException {
        StandInServer server = StandInServer.start(DATA, 0);
        System.setProperty("com.elrito.android.videoplayer.player_config_url", server.url("/config/android/uvpc.xml"));
        return server;
    }

    /** The consent script and log hosts' stand-in, on a free port, with the app's settings pointed at it. */
    public static ConsentServer consent() throws IOException {
        ConsentServer server = ConsentServer.start(0, new File("stubs/server/consent"));
        System.setProperty("com.elrito.techtoday.consent_sdk_url", server.url() + "/scripttemplates/otSDKStub.js");
        System.setProperty("com.elrito.techtoday.consent_script_url", server.url() + "/scripttemplates/");
        System.setProperty("com.elrito.techtoday.consent_log_url", server.url() + ConsentServer.LOG_PATH);
        return server;
    }

    static void stop() {
        media.stop();
        content.stop();
        oembed.stop();
        consent.stop();
    }
}
