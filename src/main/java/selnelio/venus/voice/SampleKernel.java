/*
 * Volume and stretch factors, both 1 by default, that AudioCropper passes to its native kernel.
 */
package selnelio.venus.voice;

public final class SampleKernel {
    public final float volume;
    public final float stretch;

    public SampleKernel() {
        volume = 1.f;
        stretch = 1.f;
    }

    public SampleKernel(float volume, float stretch) {
        this.volume = volume;
        this.stretch = stretch;
    }
}
