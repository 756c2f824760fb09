// Stands in for ExoPlayer's trackselection.MappingTrackSelector (not served): the renderers (video, audio,
// text) and the track groups each has.
package com.google.android.exoplayer2x.trackselection;

import com.google.android.exoplayer2x.source.TrackGroupArray;

public abstract class MappingTrackSelector {
    private MappedTrackInfo currentMappedTrackInfo;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    /**
     * The caller sets the mapping here, while ExoPlayer computes it from renderer capabilities in
     * selectTracks.
     */
    protected final void setCurrentMappedTrackInfo(MappedTrackInfo info) {
        currentMappedTrackInfo = info;
    }

    public static final class MappedTrackInfo {
        private final TrackGroupArray[] trackGroups;

        public MappedTrackInfo(TrackGroupArray[] trackGroups) {
            this.trackGroups = trackGroups;
        }

        public int getRendererCount() {
            return trackGroups.length;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return trackGroups[rendererIndex];
        }
    }
}
