// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): MergingMediaSource: the main source with side-loaded ones (subtitles).
package g.e.a.b.l0;

import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class n_2 implements k_2 {
    private final k_2[] sources;

    public n_2(k_2... sources) {
        this.sources = sources;
    }

    @Override
    public w a(Handler eventHandler) throws IOException {
        List<v> groups = new ArrayList<v>();
        for (k_2 source : sources) {
            w sourceGroups = source.a(eventHandler);
            for (int i = 0; i < sourceGroups.a; i++) {
                groups.add(sourceGroups.a(i));
            }
        }
        return new w(groups.toArray(new v[0]));
    }

    @Override
    public long b() {
        return sources[0].b();
    }
}
