/*
 * Runs when a request's deadline passes. If it is first to set the task's timedOut flag, it fills
 * the request statistics with timeout code -202, logs and reports them, cleans up the task, and
 * sends the listener a finish event carrying -202.
 */
package unnamed;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.DefaultFinishEvent;

public class RequestTimeoutTask implements Runnable {
  public final ScreenHost holder;

  public RequestTimeoutTask(ScreenHost holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    // compareAndSet lets only the first caller act, so a second run does nothing.
    if (this.holder.task.timedOut.compareAndSet(false, true)) {
      RequestStatistic rs = this.holder.task.request.statistic;
      // The statistics are filled only if not already marked done. Cleanup and the finish event
      // still run either way.
      if (rs.isDone.compareAndSet(false, true)) {
        rs.statusCode = -202;
        rs.msg = ErrorConstant.getErrMsg(-202);
        rs.rspEnd = System.currentTimeMillis();
        ALog.e("anet.UnifiedRequestTask", "task time out", this.holder.task.logId, "rs", rs);
        AppMonitor.getInstance().commitStat(new ExceptionStatistic(-202, null, rs, null));
      }
      this.holder.task.cleanup();
      this.holder.task.listener.onFinish(new DefaultFinishEvent(-202, null, this.holder.task.request.getRequestInfo()));
    }
  }
}
