// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): Format.
package g.e.a.b;

public final class l_2 {
    public final String a;
    public final int b;
    public final String c;
    public final String e;
    public final String f;
    public final int j;
    public final int k;
    public final float l;
    public final int o;
    public final int r;
    public final int s;
    public final String y;

    public l_2(String id, String containerMimeType, String sampleMimeType, String codecs, int bitrate,
               int width, int height, float frameRate, int channelCount, int sampleRate, String language) {
        this.a = id;
        this.e = containerMimeType;
        this.f = sampleMimeType;
        this.c = codecs;
        this.b = bitrate;
        this.j = width;
        this.k = height;
        this.l = frameRate;
        this.o = 0;
        this.r = channelCount;
        this.s = sampleRate;
        this.y = language;
    }

    /** createTextSampleFormat. */
    public static l_2 a(String id, String sampleMimeType, int selectionFlags, String language) {
        // The selection flags argument is ignored and no selection flags are stored, unlike the
        // library's text format factory.
        return new l_2(id, null, sampleMimeType, null, -1, -1, -1, -1f, -1, -1, language);
    }
}
