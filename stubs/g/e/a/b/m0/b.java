// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): Cue.
package g.e.a.b.m0;

import android.text.Layout;

/**
 * Unlike ExoPlayer's Cue, this stub has no bitmap fields or text-only constructor.
 */
public class b {
    public final CharSequence a_5;
    public final Layout.Alignment b;
    public final float d;
    public final int e;
    public final int f;
    public final float g_4;
    public final int h;
    public final float i;
    public final boolean k;
    public final int l;

    public b(CharSequence text, Layout.Alignment textAlignment, float line, int lineType, int lineAnchor, float position,
             int positionAnchor, float size, boolean windowColorSet, int windowColor) {
        this.a_5 = text;
        this.b = textAlignment;
        this.d = line;
        this.e = lineType;
        this.f = lineAnchor;
        this.g_4 = position;
        this.h = positionAnchor;
        this.i = size;
        this.k = windowColorSet;
        this.l = windowColor;
    }
}
