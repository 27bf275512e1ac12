// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): TextOutput.
package g.e.a.b.m0;

import java.util.List;

public interface k_2 {
    void onCues(List<b> cues);
}
