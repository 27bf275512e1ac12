// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): ExoPlayerLibraryInfo.
package g.e.a.b;

public final class k_2 {
    private static final java.util.Set<String> modules = new java.util.HashSet<String>();

    private k_2() {
    }

    public static synchronized void a(String name) {
        modules.add(name);
    }
}
