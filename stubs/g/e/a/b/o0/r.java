// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): ParsingLoadable: loads a URI through a data source and parses it.
package g.e.a.b.o0;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class r<T> {
    /** ParsingLoadable.Parser. */
    public interface a_2<T> {
        T parse(Uri uri, InputStream inputStream) throws IOException;
    }

    private final e_2 dataSource;
    private final h_2 dataSpec;
    private final a_2<? extends T> parser;
    private volatile T result;

    public r(e_2 dataSource, Uri uri, int type, a_2<? extends T> parser) {
        this.dataSource = dataSource;
        this.dataSpec = new h_2(uri);
        this.parser = parser;
    }

    /** load. */
    public void c() throws IOException {
        dataSource.open(dataSpec);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, read);
            }
            Uri uri = dataSource.getUri() != null ? dataSource.getUri() : dataSpec.a;
            result = parser.parse(uri, new ByteArrayInputStream(out.toByteArray()));
        } finally {
            dataSource.close();
        }
    }

    /** getResult. */
    public T e() {
        return result;
    }
}
