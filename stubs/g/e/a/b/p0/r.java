// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): Predicate.
package g.e.a.b.p0;

public interface r<T> {
    boolean a(T input);
}
