/*
 * Tracks a zip job's progress as work units and a percentage, and lets another thread pause the
 * worker: addWork updates the counters, then blocks while the paused flag is set. finish and error
 * set all counters back to zero.
 */
package unnamed;

import net.lingala.zip4j.exception.ZipException;

public class ZipProgressMonitor {
    public int state;
    public int percentDone;
    public long totalWork;
    public long workDone;
    public boolean cancelled;
    /**
     * Volatile so that a change made on another thread is seen by the polling loop in addWork.
     */
    public volatile boolean paused;

    public ZipProgressMonitor() {
        reset();
        percentDone = 0;
    }

    public void setTotalWork(long totalWork) {
        this.totalWork = totalWork;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void fileStart(String fileName) {

    }

    public void reset() {
        state = 0;
        totalWork = 0;
        workDone = 0;
        percentDone = 0;
    }

    public void finish() throws ZipException {
        reset();
    }

    public void error(Throwable e) throws ZipException {
        reset();
    }

    public void addWork(long work) {
        workDone += work;
        if (totalWork > 0) {
            // Percent is workDone * 100 / totalWork in long arithmetic, then clamped to 100: 50 of
            // 200 gives 25. With totalWork 0 the percent stays unchanged.
            percentDone = (int) ((workDone * 100) / totalWork);
            if (percentDone > 100) {
                percentDone = 100;
            }
        }
        // blocks the worker while paused
        while (paused) {
            // Polls every 150 ms. An interrupt keeps the thread's interrupt flag set and ends
            // the wait.
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public void setTask(int task) {

    }

    public void setResult(int result) {

    }

    public boolean isCancelled() {
        return cancelled;
    }
}
