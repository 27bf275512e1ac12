// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DefaultTrackSelector.
package g.e.a.b.n0;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.HashMap;
import java.util.Map;

public class c extends e_2 {
    private final Map<Integer, Map<g.e.a.b.l0.w, MappingTrackSelector.SelectionOverride>> overrides =
            new HashMap<Integer, Map<g.e.a.b.l0.w, MappingTrackSelector.SelectionOverride>>();
    private int tunnelingAudioSessionId;

    /**
     * The bandwidth meter is ignored, whereas the library builds an adaptive selection factory
     * from it.
     */
    public c(g.e.a.b.o0.c bandwidthMeter) {
    }

    /** setTunnelingAudioSessionId. */
    public void a(int tunnelingAudioSessionId) {
        this.tunnelingAudioSessionId = tunnelingAudioSessionId;
    }

    public final void setSelectionOverride(int rendererIndex, g.e.a.b.l0.w groups, MappingTrackSelector.SelectionOverride override) {
        Map<g.e.a.b.l0.w, MappingTrackSelector.SelectionOverride> forRenderer = overrides.get(rendererIndex);
        if (forRenderer == null) {
            forRenderer = new HashMap<g.e.a.b.l0.w, MappingTrackSelector.SelectionOverride>();
            overrides.put(rendererIndex, forRenderer);
        }
        // Only stores the override; the library also triggers a new track selection.
        forRenderer.put(groups, override);
    }

    public final MappingTrackSelector.SelectionOverride getSelectionOverride(int rendererIndex, g.e.a.b.l0.w groups) {
        Map<g.e.a.b.l0.w, MappingTrackSelector.SelectionOverride> forRenderer = overrides.get(rendererIndex);
        return forRenderer == null ? null : forRenderer.get(groups);
    }

    public final void clearSelectionOverride(int rendererIndex, g.e.a.b.l0.w groups) {
        Map<g.e.a.b.l0.w, MappingTrackSelector.SelectionOverride> forRenderer = overrides.get(rendererIndex);
        if (forRenderer != null) {
            forRenderer.remove(groups);
        }
    }
}
