// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): CacheDataSourceFactory: a URI held in the cache is read from it; any other is read from the upstream source and, when read whole, kept in the cache.
package g.e.a.b.o0.v;

public final class e_2 implements g.e.a.b.o0.e_2.a_2 {
    private final a_2 cache;
    private final g.e.a.b.o0.e_2.a_2 upstreamFactory;

    public e_2(a_2 cache, g.e.a.b.o0.e_2.a_2 upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public g.e.a.b.o0.e_2 createDataSource() {
        return new CacheDataSource(cache, upstreamFactory.createDataSource());
    }

    /** CacheDataSource. */
    static final class CacheDataSource implements g.e.a.b.o0.e_2 {
        private final g.e.a.b.o0.v.a_2 cache;
        private final g.e.a.b.o0.e_2 upstream;
        private String key;
        private android.net.Uri uri;
        private java.io.InputStream cached;
        private java.io.ByteArrayOutputStream copy;
        private boolean ended;

        CacheDataSource(g.e.a.b.o0.v.a_2 cache, g.e.a.b.o0.e_2 upstream) {
            this.cache = cache;
            this.upstream = upstream;
        }

        @Override
        public long open(g.e.a.b.o0.h_2 dataSpec) throws java.io.IOException {
            key = dataSpec.f != null ? dataSpec.f : dataSpec.a.toString();
            uri = dataSpec.a;
            ended = false;
            java.io.File file = cache instanceof l_2 ? ((l_2) cache).cachedFile(key) : null;
            if (file != null) {
                cached = new java.io.FileInputStream(file);
                cached.skip(dataSpec.d);
                // A cache hit here ignores the spec's length and reads to the file's end, unlike
                // ExoPlayer's CacheDataSource.
                return file.length() - dataSpec.d;
            }
            long length = upstream.open(dataSpec);
            // Data is kept only when read whole from position zero into an l_2 cache, whereas
            // ExoPlayer's CacheDataSource writes each range through a cache sink as it is read.
            copy = cache instanceof l_2 && dataSpec.d == 0 && dataSpec.e == -1 ? new java.io.ByteArrayOutputStream() : null;
            return length;
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws java.io.IOException {
            if (cached != null) {
                return cached.read(buffer, offset, readLength);
            }
            int read = upstream.read(buffer, offset, readLength);
            if (read == -1) {
                ended = true;
            } else if (copy != null) {
                copy.write(buffer, offset, read);
            }
            return read;
        }

        @Override
        public android.net.Uri getUri() {
            return cached != null ? uri : upstream.getUri();
        }

        @Override
        public void close() throws java.io.IOException {
            if (cached != null) {
                cached.close();
                cached = null;
                return;
            }
            try {
                if (copy != null && ended) {
                    ((l_2) cache).put(key, copy.toByteArray());
                }
            } finally {
                copy = null;
                upstream.close();
            }
        }
    }
}
