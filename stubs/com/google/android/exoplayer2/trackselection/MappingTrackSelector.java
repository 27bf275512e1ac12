// Stand-in for the media engine's MappingTrackSelector (ExoPlayer 2.x): the selection override the code names in full.
package com.google.android.exoplayer2.trackselection;

public abstract class MappingTrackSelector {
    /** A track selection override for one group. */
    public static final class SelectionOverride {
        public final g.e.a.b.n0.f_2.a_2 factory;
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(g.e.a.b.n0.f_2.a_2 factory, int groupIndex, int... tracks) {
            this.factory = factory;
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }
}
