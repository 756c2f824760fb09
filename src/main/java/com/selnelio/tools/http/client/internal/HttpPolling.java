/*
 * Sends an HTTP request over and over on a background thread until the callback stops it, a round
 * fails, or a round limit is reached. The create factories wrap a PollingConfig, and poll starts a
 * new PollingExecutor thread on each call with that config's limit and interval. Each round asks
 * onNextPoll, sends through HttpDispatcher and passes the response to onPolling. It then waits out
 * the rest of the interval and builds the next request from the current one. When the loop ends,
 * onPollFinish receives the last response.
 */
package com.selnelio.tools.http.client.internal;

import com.selnelio.tools.log.Logcat;

public class HttpPolling {
    private static final Logcat LOGCAT = Logcat.obtain(HttpPolling.class);
    private final PollingConfig config;

    private HttpPolling(PollingConfig config) {
        this.config = config;
    }

    public static HttpPolling create() {
        return create(PollingConfig.create());
    }

    public static HttpPolling create(PollingConfig config) {
        // A null config falls back to the default PollingConfig.create().
        return config != null ? new HttpPolling(config) : create();
    }

    public static HttpPolling create(final int limit, final int interval) {
        return create(new PollingConfig(limit, interval));
    }

    public void poll(HttpRequest request, PollCallback callback) {
        new PollingExecutor(config.pollLimit, config.pollInterval,
                request, callback).start();
    }

    private static class PollingExecutor extends Thread {
        private int limit, interval;
        private HttpRequest request;
        private PollCallback callback;

        /**
         * @param limit    轮询总次数
         * @param interval 轮询时间间隔
         */
        private PollingExecutor(int limit, int interval, HttpRequest request, PollCallback callback) {
            this.limit = limit;
            this.interval = interval;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            super.run();

            int pollCount = 0;
            long start = System.currentTimeMillis();
            HttpResponse response = null;

            // The count is passed before it is incremented, so the first round sees 0. If the
            // first call returns true, nothing is sent and onPollFinish gets null.
            while (!callback.onNextPoll(pollCount++, request)) {
                response = HttpDispatcher.send(request, callback);

                // A missing response, an invalid session, an exception or a cancel ends polling
                // without calling onPolling.
                if (response == null || response.sessionInvalid
                        || response.exception != null || request.isCanceled()) {
                    break;
                }

                LOGCAT.d("onPolling--->" + pollCount);
                if (callback.onPolling(response)) {
                    break;
                }

                // pollCount was already incremented, so with limit 3 the third response triggers
                // onPollTimesUp(3) after onPolling.
                if (pollCount >= limit) {
                    LOGCAT.e("onPollTimesUp--->" + pollCount);
                    callback.onPollTimesUp(pollCount);
                    break;
                }

                // Time counts from the round's start and includes the send. With an interval of
                // 1000 and a 300 ms send, the thread sleeps 700. A cost of 0, or one at least the
                // interval, skips the sleep.
                long cost = System.currentTimeMillis() - start;
                if (cost < interval && cost > 0) {
                    long interrupt = interval - cost;

                    try {
                        Thread.sleep(Math.max(0, interrupt));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                start = System.currentTimeMillis();
                request = HttpRequest.create(request);
            }

            LOGCAT.e("onPollFinished.");
            callback.onPollFinish(response);
        }
    }

    public interface PollCallback extends HttpCallback {

        /**
         * 收到一次轮询响应
         *
         * @return 是否结束轮询
         */
        boolean onPolling(HttpResponse response);

        /**
         * 轮询次数达到上限
         *
         * @param time 已轮询次数
         */
        void onPollTimesUp(int time);

        /**
         * 轮询任务结束
         *
         * @param response 最后一次请求，如果有
         */
        void onPollFinish(HttpResponse response);

        /**
         * 开始新一轮轮询
         *
         * @param request 本次请求
         * @return 是否终止轮询
         */
        boolean onNextPoll(int pollTimes, HttpRequest request);
    }
}
