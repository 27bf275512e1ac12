// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DownloadException.
package g.e.a.b.k0;

import java.io.IOException;

public final class a_2 extends IOException {
    public a_2(String message) {
        super(message);
    }
}
