// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): SimpleCache: files in a folder, one span per key.
package g.e.a.b.o0.v;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

public final class l_2 implements a_2 {
    private final File dir;

    public l_2(File cacheDir, k_2 evictor) {
        this.dir = cacheDir;
        dir.mkdirs();
    }

    File fileFor(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + ".exo");
    }

    @Override
    public synchronized Set<String> a() {
        Set<String> keys = new HashSet<String>();
        File index = new File(dir, "keys.txt");
        if (index.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(index));
                String line;
                while ((line = reader.readLine()) != null) {
                    keys.add(line);
                }
                reader.close();
            } catch (IOException e) {
                return keys;
            }
        }
        return keys;
    }

    @Override
    public synchronized NavigableSet<g_2> b(String key) {
        NavigableSet<g_2> spans = new TreeSet<g_2>(new java.util.Comparator<g_2>() {
            @Override
            public int compare(g_2 x, g_2 y) {
                return Long.compare(x.b, y.b);
            }
        });
        File file = fileFor(key);
        if (file.exists()) {
            spans.add(new g_2(key, 0, file.length(), file));
        }
        return spans;
    }

    @Override
    public synchronized void a(g_2 span) {
        span.e.delete();
    }

    @Override
    public void b() {
    }
}
