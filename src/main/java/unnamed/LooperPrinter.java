/*
 * A Printer for message dispatch logging. Each println stamps the time from MonitorState's clock;
 * if a start mark was set, it fills a pooled record with wall, CPU and uptime deltas, the message
 * count, the tag and a type code, then clears the mark and the count for the next dispatch.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Printer;

/**
 * 每次消息分发结束时统计本次耗时并记录
 */
public final class LooperPrinter implements Printer {

    @Override
    public void println(String x) {
        MonitorState.currentTime = MonitorState.clock.get();
        // A start mark of 0 or less means no dispatch is being timed, so nothing is recorded.
        if (MonitorState.startMark <= 0) return;

        final long wall = MonitorState.currentTime - MonitorState.startMark;
        if (wall <= 0) return;
        final long cpu = MonitorState.cpuTime();
        final long uptime = SystemClock.uptimeMillis();
        int type;
        // A wall time of exactly 1 or more than 1, crossed with one or several messages, picks the
        // type; a message count of 0 falls through to 0.
        if (wall == 1 && MonitorState.messageCount > 1) {
            // 同一时间，多条消息
            type = 9;
        } else if (wall == 1 && MonitorState.messageCount == 1) {
            // 同一时间，单条消息
            type = 2;
        } else if (wall > 1 && MonitorState.messageCount > 1) {
            // 不同时间，多条消息
            type = 4;
        } else if (wall > 1 && MonitorState.messageCount == 1) {
            // 不同时间，单条消息
            type = 8;
        } else {
            type = 0;
        }

        if (!MonitorState.paused) {
            MonitorState.MonitorRecord it = MonitorState.obtainRecord();
            it.cpuDuration = cpu - MonitorState.lastCpuTime;        // CPU时间
            it.wallDuration = wall;                                 // Wall时间
            it.uptimeDuration = uptime - MonitorState.lastUptime;   // 系统运行时间
            it.reported = false;
            it.messageCount = MonitorState.messageCount;            // 消息数

            if (x != null) {
                it.tag = x;
            }

            it.type = type;
        }

        // These baselines advance even while paused, so the next record's deltas do not include
        // the paused span.
        MonitorState.lastCpuTime = cpu;
        MonitorState.lastUptime = uptime;
        MonitorState.messageCount = 0;
        MonitorState.startMark = -1;
    }
}
