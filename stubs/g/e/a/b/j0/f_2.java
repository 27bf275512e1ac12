// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): MetadataOutput.
package g.e.a.b.j0;

public interface f_2 {
    void a(a_2 metadata);
}
