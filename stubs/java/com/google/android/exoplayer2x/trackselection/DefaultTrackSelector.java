// Stands in for ExoPlayer's trackselection.DefaultTrackSelector (not served): keeps which renderers are
// disabled and tells the player when that changes.
package com.google.android.exoplayer2x.trackselection;

public class DefaultTrackSelector extends MappingTrackSelector {

    /** Told when the parameters change (the player applies them). */
    public interface InvalidationListener {
        void onTrackSelectionsInvalidated();
    }

    private Parameters parameters = new Parameters(new boolean[3]);
    private InvalidationListener listener;

    /**
     * The adaptive factory is ignored here, while ExoPlayer's selector uses it to build adaptive
     * selections.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }

    public final void init(InvalidationListener listener) {
        this.listener = listener;
    }

    public final void setMappedTrackInfo(MappedTrackInfo info) {
        setCurrentMappedTrackInfo(info);
    }

    public Parameters getParameters() {
        return parameters;
    }

    public ParametersBuilder buildUponParameters() {
        return new ParametersBuilder(parameters.rendererDisabled.clone());
    }

    public void setParameters(ParametersBuilder parametersBuilder) {
        parameters = parametersBuilder.build();
        // This notifies on every call, even when nothing changed, while ExoPlayer invalidates only
        // when the new parameters differ.
        if (listener != null) listener.onTrackSelectionsInvalidated();
    }

    public static final class Parameters {
        private final boolean[] rendererDisabled;

        Parameters(boolean[] rendererDisabled) {
            this.rendererDisabled = rendererDisabled;
        }

        public boolean getRendererDisabled(int rendererIndex) {
            return rendererIndex < rendererDisabled.length && rendererDisabled[rendererIndex];
        }
    }

    public static final class ParametersBuilder {
        private boolean[] rendererDisabled;

        ParametersBuilder(boolean[] rendererDisabled) {
            this.rendererDisabled = rendererDisabled;
        }

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            if (rendererIndex >= rendererDisabled.length) {
                rendererDisabled = java.util.Arrays.copyOf(rendererDisabled, rendererIndex + 1);
            }
            rendererDisabled[rendererIndex] = disabled;
            return this;
        }

        public Parameters build() {
            return new Parameters(rendererDisabled.clone());
        }
    }
}
