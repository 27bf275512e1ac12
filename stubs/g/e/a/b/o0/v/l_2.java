// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): SimpleCache: files in a folder, one span per key, the keys listed in keys.txt.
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

    /**
     * The evictor is ignored here, unlike ExoPlayer's SimpleCache, which reports each added and
     * removed span to it and locks the folder against a second cache.
     */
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
        Set<String> keys = a();
        keys.remove(span.a);
        writeKeys(keys);
    }

    /** The file holding the key's data, or null when it is not cached. */
    synchronized File cachedFile(String key) {
        File file = fileFor(key);
        return a().contains(key) && file.exists() ? file : null;
    }

    /** Keeps the key's whole data. */
    synchronized void put(String key, byte[] data) throws IOException {
        dir.mkdirs();
        java.io.FileOutputStream out = new java.io.FileOutputStream(fileFor(key));
        try {
            out.write(data);
        } finally {
            out.close();
        }
        Set<String> keys = a();
        keys.add(key);
        writeKeys(keys);
    }

    private void writeKeys(Set<String> keys) {
        try {
            java.io.FileWriter writer = new java.io.FileWriter(new File(dir, "keys.txt"));
            for (String key : keys) {
                writer.write(key + "\n");
            }
            writer.close();
        } catch (IOException e) {
            // the index keeps its old keys
        }
    }

    /**
     * Does nothing here, while ExoPlayer's SimpleCache stores its index and frees the folder on
     * release.
     */
    @Override
    public void b() {
    }
}
