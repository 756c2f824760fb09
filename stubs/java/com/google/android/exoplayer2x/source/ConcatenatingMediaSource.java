// Stands in for ExoPlayer's source.ConcatenatingMediaSource (not served): sources played one after another.
package com.google.android.exoplayer2x.source;

import java.util.ArrayList;
import java.util.List;

public final class ConcatenatingMediaSource implements MediaSource {
    public final List<MediaSource> sources = new ArrayList<>();

    public ConcatenatingMediaSource(MediaSource... sources) {
        for (MediaSource source : sources) this.sources.add(source);
    }

    public synchronized void addMediaSource(MediaSource mediaSource) {
        sources.add(mediaSource);
    }
}
