// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DataSource.
package g.e.a.b.o0;

import android.net.Uri;

import java.io.IOException;

public interface e_2 {
    long open(h_2 dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    Uri getUri();

    void close() throws IOException;

    /** DataSource.Factory. */
    interface a_2 {
        e_2 createDataSource();
    }
}
