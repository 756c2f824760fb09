/*
 * Used as a Looper Printer, it runs on each line the looper prints and updates shared
 * LooperTracker state. The first call starts tracking: it records the thread id, gets a helper
 * thread with its handler, sets flag bit 8 and schedules a DumpTask after delayMs. Later calls
 * read the shared counter and, once it has moved past lastCount, fill a recycled record with the
 * step, a category and the wall and uptime deltas since the previous step.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Printer;

public final class LooperMonitor implements Printer {

  @Override
  public void println(String x) {
    LooperTracker.tick();
    LooperTracker.lastLine = x;
    if (!LooperTracker.started) {
      LooperTracker.started = true;
      LooperTracker.threadId = android.os.Process.myTid();
      LooperTracker.thread = HandlerThreads.obtainThread();
      LooperTracker.startUptime = SystemClock.uptimeMillis();
      LooperTracker.handler = new Handler(LooperTracker.thread.getLooper());
      LooperFlags.orFlags(8L);
      LooperTracker.handler.postDelayed(new DumpTask(), LooperTracker.delayMs);
    }
    LooperTracker.currentCount = LooperTracker.counter.get();
    // A lastCount of -1 means no baseline yet, so nothing is recorded.
    if (LooperTracker.lastCount == -1) {
      return;
    }
    long countDelta = LooperTracker.currentCount - LooperTracker.lastCount;
    // No counter step: this line is counted toward the run reported at the next step.
    if (countDelta <= 0) {
      LooperTracker.consecutive++;
      return;
    }

    // Category from the counter step and the number of lines since the previous step
    int category;
    // Example: a step of 1 after 2+ lines gives 7, after 1 gives 3, otherwise 0; larger steps give
    // 5, 6 or 1.
    if (countDelta == 1) {
      category =
          LooperTracker.consecutive > 1 ? 7
              : LooperTracker.consecutive == 1 ? 3 : 0;
    } else {
      category = LooperTracker.consecutive > 1 ? 5
          : LooperTracker.consecutive == 1 ? 6 : 1;
    }
    long now = LooperTracker.now();
    long uptime = SystemClock.uptimeMillis();
    if (!LooperTracker.suppressed) {
      LooperTracker.MonitorRecord record = LooperTracker.obtainRecord();
      long wallDelta = now - LooperTracker.lastWall;
      long uptimeDelta = uptime - LooperTracker.lastUptime;
      int count = LooperTracker.consecutive;
      record.wallDelta = wallDelta;
      record.countDelta = countDelta;
      record.uptimeDelta = uptimeDelta;
      record.reported = false;
      record.count = count;
      record.category = category;
    }
    LooperTracker.lastWall = now;
    LooperTracker.lastUptime = uptime;
    // Restarts the run at 1 for the line that saw this step.
    LooperTracker.consecutive = 1;
  }
}
