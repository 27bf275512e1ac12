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
final class StandIns {
    private static final File DATA = new File("stubs/server/data");
    private static StandInServer media;
    private static ContentServer content;
    private static OembedServer oembed;
    private static ConsentServer consent;

    private StandIns() {}

    static void start() throws IOException {
        media = StandInServer.start(DATA, 8091);
        content = new ContentServer(0, DATA.toPath()).start();
        System.setProperty("com.elrito.techtoday.content_api_url", content.url());
        oembed = OembedServer.start(0);
        for (String host : new String[] {"facebook", "imgur", "instagram", "vimeo"}) {
            System.setProperty("oembed." + host + ".url", oembed.url());
        }
        System.setProperty("tweets.url", oembed.url());
        consent = ConsentServer.start(0, new File("stubs/server/consent"));
        System.setProperty("com.elrito.techtoday.consent_sdk_url", consent.url() + "/scripttemplates/otSDKStub.js");
        System.setProperty("com.elrito.techtoday.consent_script_url", consent.url() + "/scripttemplates/");
        System.setProperty("com.elrito.techtoday.consent_log_url", consent.url() + ConsentServer.LOG_PATH);
    }

    static void stop() {
        media.stop();
        content.stop();
        oembed.stop();
        consent.stop();
    }
}
