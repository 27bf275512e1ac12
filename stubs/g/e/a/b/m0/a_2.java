// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): CaptionStyleCompat.
package g.e.a.b.m0;

import android.graphics.Typeface;

/**
 * Unlike ExoPlayer, this stub lacks DEFAULT, EDGE_TYPE constants and createFromCaptionStyle.
 */
public final class a_2 {
    public final int foregroundColor;
    public final int backgroundColor;
    public final int windowColor;
    public final int edgeType;
    public final int edgeColor;
    public final Typeface typeface;

    public a_2(int foregroundColor, int backgroundColor, int windowColor, int edgeType, int edgeColor, Typeface typeface) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.edgeType = edgeType;
        this.edgeColor = edgeColor;
        this.typeface = typeface;
    }
}
