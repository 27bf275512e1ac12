// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DataSourceException.
package g.e.a.b.o0;

import java.io.IOException;

public class f_2 extends IOException {
    public final int a;

    public f_2(int reason) {
        this.a = reason;
    }
}
