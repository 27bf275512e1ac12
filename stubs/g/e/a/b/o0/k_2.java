// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DefaultHttpDataSource: plain HttpURLConnection reads.
package g.e.a.b.o0;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The content type predicate is stored but never checked here, unlike ExoPlayer's
 * DefaultHttpDataSource, which throws InvalidContentTypeException for a type it rejects.
 */
public final class k_2 implements o_2 {
    private final String userAgent;
    private final g.e.a.b.p0.r<String> contentTypePredicate;
    private final g_2 requestProperties = new g_2();
    private HttpURLConnection connection;
    private InputStream stream;
    private Uri uri;

    public k_2(String userAgent, g.e.a.b.p0.r<String> contentTypePredicate) {
        this.userAgent = userAgent;
        this.contentTypePredicate = contentTypePredicate;
    }

    @Override
    public void setRequestProperty(String name, String value) {
        requestProperties.a(name, value);
    }

    @Override
    public long open(h_2 dataSpec) throws IOException {
        uri = dataSpec.a;
        connection = (HttpURLConnection) new URL(dataSpec.a.toString()).openConnection();
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        for (Map.Entry<String, String> header : requestProperties.b().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // The spec's position and length are not sent as a Range header here, unlike ExoPlayer,
        // which requests only that range.
        int code = connection.getResponseCode();
        if (code < 200 || code > 299) {
            throw new f_2(code, connection.getHeaderFields(), dataSpec);
        }
        stream = connection.getInputStream();
        return connection.getContentLength();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return stream.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            stream.close();
            stream = null;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
