// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): MappingTrackSelector.
package g.e.a.b.n0;

public abstract class e_2 extends h_2 {
    /** MappedTrackInfo: the track groups of each renderer. */
    public static final class a_2 {
        public final int a;
        private final int[] rendererTypes;
        private final g.e.a.b.l0.w[] trackGroups;

        public a_2(int[] rendererTypes, g.e.a.b.l0.w[] trackGroups) {
            this.rendererTypes = rendererTypes;
            this.trackGroups = trackGroups;
            this.a = trackGroups.length;
        }

        public g.e.a.b.l0.w b(int rendererIndex) {
            return trackGroups[rendererIndex];
        }

        /** Whether the renderer of the given type has tracks: 0 no tracks, 1 tracks. */
        public int c(int rendererType) {
            for (int i = 0; i < rendererTypes.length; i++) {
                if (rendererTypes[i] == rendererType && trackGroups[i].a > 0) {
                    return 1;
                }
            }
            return 0;
        }
    }

    private a_2 currentMappedTrackInfo;

    public a_2 b() {
        return currentMappedTrackInfo;
    }

    public void a(a_2 mappedTrackInfo) {
        this.currentMappedTrackInfo = mappedTrackInfo;
    }
}
