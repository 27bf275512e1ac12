// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): HttpDataSource.
package g.e.a.b.o0;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface o_2 extends g.e.a.b.o0.e_2 {
    void setRequestProperty(String name, String value);

    /** HttpDataSource.RequestProperties. */
    final class g_2 {
        private final Map<String, String> properties = new HashMap<String, String>();

        public synchronized void a(String name, String value) {
            properties.put(name, value);
        }

        public synchronized void a(String name) {
            properties.remove(name);
        }

        public synchronized void a() {
            properties.clear();
        }

        public synchronized Map<String, String> b() {
            return new HashMap<String, String>(properties);
        }
    }

    /** HttpDataSource.BaseFactory. */
    abstract class b implements g.e.a.b.o0.e_2.a_2 {
        /**
         * This stub gives no way to read or add default properties, unlike ExoPlayer's
         * BaseFactory, which exposes them through getDefaultRequestProperties.
         */
        private final g_2 defaultRequestProperties = new g_2();

        @Override
        public final o_2 createDataSource() {
            return createDataSourceInternal(defaultRequestProperties);
        }

        protected abstract o_2 createDataSourceInternal(g_2 defaultRequestProperties);
    }

    /** HttpDataSourceException. */
    class d_2 extends IOException {
        public final int a;
        public final h_2 c;

        public d_2(String message, IOException cause, h_2 dataSpec, int type) {
            super(message, cause);
            this.c = dataSpec;
            this.a = type;
        }

        public d_2(IOException cause, h_2 dataSpec, int type) {
            super(cause);
            this.c = dataSpec;
            this.a = type;
        }

        public d_2(String message, h_2 dataSpec, int type) {
            super(message);
            this.c = dataSpec;
            this.a = type;
        }
    }

    /** InvalidContentTypeException. */
    final class e_2 extends d_2 {
        public final String b;

        public e_2(String contentType, h_2 dataSpec) {
            super("Invalid content type: " + contentType, dataSpec, 1);
            this.b = contentType;
        }
    }

    /** InvalidResponseCodeException. */
    final class f_2 extends d_2 {
        public final int b;
        public final Map<String, List<String>> d;

        public f_2(int responseCode, Map<String, List<String>> headerFields, h_2 dataSpec) {
            super("Response code: " + responseCode, dataSpec, 1);
            this.b = responseCode;
            this.d = headerFields;
        }
    }
}
