// Stands in for ExoPlayer's audio.AudioAttributes (not served): usage, content type and flags of the output.
package com.google.android.exoplayer2x.audio;

public final class AudioAttributes {
    public static final AudioAttributes DEFAULT = new Builder().build();

    public final int contentType;
    public final int flags;
    public final int usage;

    private AudioAttributes(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }

    /**
     * Builds a new platform object on every call, whereas ExoPlayer's version builds it once and
     * reuses it.
     */
    public android.media.AudioAttributes getAudioAttributesV21() {
        return new android.media.AudioAttributes.Builder().setContentType(contentType)
                .setFlags(flags).setUsage(usage).build();
    }

    public static final class Builder {
        private int contentType = android.media.AudioAttributes.CONTENT_TYPE_UNKNOWN;
        private int flags = 0;
        private int usage = android.media.AudioAttributes.USAGE_MEDIA;

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(contentType, flags, usage);
        }
    }
}
