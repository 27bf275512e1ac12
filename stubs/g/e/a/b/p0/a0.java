// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): UriUtil.
package g.e.a.b.p0;

import android.net.Uri;

import java.net.URI;

public final class a0 {
    private a0() {
    }

    /** resolveToUri. */
    public static Uri b(String baseUri, String referenceUri) {
        if (baseUri == null) {
            return Uri.parse(referenceUri);
        }
        return Uri.parse(URI.create(baseUri).resolve(referenceUri).toString());
    }
}
