// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): Downloader.
package g.e.a.b.k0;

import java.io.IOException;

public interface b {
    void init() throws InterruptedException, IOException;

    void remove() throws InterruptedException;

    /** Downloader.ProgressListener. */
    interface a_2 {
        void a(b downloader, float downloadPercentage, long downloadedBytes);
    }
}
