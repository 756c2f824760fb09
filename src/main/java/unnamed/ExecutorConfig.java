/*
 * Holds the collaborators a component uses: HTTP client, executor, cache store, event bus, task
 * queue, downloader and decoder, copied from a Builder when build is called. The Builder has
 * setters only for the executor and cache store. The other fields stay null unless its public
 * fields are assigned directly.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public class ExecutorConfig {
    public HttpClient httpClient;
    public ExecutorService executor;
    public CacheStore cacheStore;
    public EventBus eventBus;
    public TaskQueue2 taskQueue;
    public Downloader downloader;
    public Decoder decoder;

    /**
     * Copies the builder's values once, so later changes to the builder do not reach this config.
     */
    public ExecutorConfig(Builder builder) {
        this.httpClient = builder.httpClient;
        this.executor = builder.executor;
        this.cacheStore = builder.cacheStore;
        this.eventBus = builder.eventBus;
        this.taskQueue = builder.taskQueue;
        this.downloader = builder.downloader;
        this.decoder = builder.decoder;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public CacheStore getCacheStore() {
        return cacheStore;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public TaskQueue2 getTaskQueue() {
        return taskQueue;
    }

    public Downloader getDownloader() {
        return downloader;
    }

    public Decoder getDecoder() {
        return decoder;
    }

    /**
     * Does nothing; the held objects are not shut down here.
     */
    public void release() {
    }

    public static class Builder {
        public HttpClient httpClient;
        public ExecutorService executor;
        public CacheStore cacheStore;
        public EventBus eventBus;
        public TaskQueue2 taskQueue;
        public Downloader downloader;
        public Decoder decoder;

        public Builder setExecutor(ExecutorService executor) {
            this.executor = executor;
            return this;
        }

        public Builder setCacheStore(CacheStore cacheStore) {
            this.cacheStore = cacheStore;
            return this;
        }

        public ExecutorConfig build() {
            return new ExecutorConfig(this);
        }
    }
}
