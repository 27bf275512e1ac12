// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): MimeTypes.
package g.e.a.b.p0;

public final class m_2 {
    private m_2() {
    }

    private static String topLevel(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int index = mimeType.indexOf('/');
        // A type with no slash gives null here, whereas ExoPlayer throws IllegalArgumentException.
        return index == -1 ? null : mimeType.substring(0, index);
    }

    /** isApplication. */
    public static boolean h(String mimeType) {
        return "application".equals(topLevel(mimeType));
    }

    /** isAudio. */
    public static boolean i(String mimeType) {
        return "audio".equals(topLevel(mimeType));
    }

    /** isText. */
    public static boolean j(String mimeType) {
        return "text".equals(topLevel(mimeType));
    }

    /** isVideo. */
    public static boolean k(String mimeType) {
        return "video".equals(topLevel(mimeType));
    }
}
