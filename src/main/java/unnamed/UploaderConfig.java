package unnamed;

/**
 * Settings of a FileUploader: where uploads go, the size of each written chunk (the unit of
 * progress and cancel checks), timeouts in seconds and how often a failed connection is retried.
 */
public final class UploaderConfig {
    public final UploadRecorder recorder;
    public final String uploadUrl;
    public final int chunkSize;
    public final int connectTimeout;
    public final int responseTimeout;
    public final int retryMax;

    private UploaderConfig(Builder builder) {
        this.recorder = builder.recorder;
        this.uploadUrl = builder.uploadUrl;
        this.chunkSize = builder.chunkSize;
        this.connectTimeout = builder.connectTimeout;
        this.responseTimeout = builder.responseTimeout;
        this.retryMax = builder.retryMax;
    }

    public static final class Builder {
        private UploadRecorder recorder;
        private String uploadUrl = "";
        private int chunkSize = 256 * 1024;
        private int connectTimeout = 10;
        private int responseTimeout = 60;
        private int retryMax = 3;

        /**
         * The key generator is not used: records are keyed by the upload key.
         */
        public Builder recorder(UploadRecorder recorder, Object keyGenerator) {
            this.recorder = recorder;
            return this;
        }

        public Builder uploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }

        public Builder chunkSize(int chunkSize) {
            this.chunkSize = chunkSize;
            return this;
        }

        public Builder connectTimeout(int seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        public Builder responseTimeout(int seconds) {
            this.responseTimeout = seconds;
            return this;
        }

        public Builder retryMax(int retryMax) {
            this.retryMax = retryMax;
            return this;
        }

        public UploaderConfig build() {
            return new UploaderConfig(this);
        }
    }
}
