package selnelio.venus.vision;

/**
 * Text shadow: a black shadow of the given opacity, 2 px blur, 1 px down.
 */
public final class ShadowInfo {
    public final float alpha;
    public final float radius = 2f;
    public final float dx = 0f;
    public final float dy = 1f;

    public ShadowInfo(float alpha) {
        this.alpha = alpha;
    }
}
