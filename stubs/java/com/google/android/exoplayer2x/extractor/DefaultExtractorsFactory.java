// Stands in for ExoPlayer's extractor.DefaultExtractorsFactory (not served): the platform MediaPlayer picks the extractor.
package com.google.android.exoplayer2x.extractor;

public final class DefaultExtractorsFactory {
}
