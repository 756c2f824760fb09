/*
 * Immutable value holding a source's scale mode, feature code, stretch factor, in and out points
 * and timeline; VideoSource.takeSourceInfo returns this type.
 */
package selnelio.venus.vision;

public final class VideoSourceInfo {

    public final long inPoint, outPoint;

    public final long timeline;

    public final float stretch;

    public final int scaleMode, feature;

    /**
     * The arguments come in a different order from the field declarations.
     */
    public VideoSourceInfo(int scaleMode, int feature, float stretch, long inPoint, long outPoint, long timeline) {
        this.feature = feature;
        this.stretch = stretch;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        this.timeline = timeline;
        this.scaleMode = scaleMode;
    }
}
