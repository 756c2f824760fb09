/*
 * Builds an ANR report on top of the base processor's fields, adds a header with app and device
 * data and the current process name, then hands it to EventSender before returning it.
 */
package unnamed;

import android.content.Context;

public class AnrCrashReporter extends BaseEventProcessor {
  public AnrCrashReporter(Context context, ConfigProvider sessionIdProvider,
      DeviceInfoProvider deviceInfoProvider) {
    super(com.bytedance.a.a.c.ANR, context, sessionIdProvider, deviceInfoProvider);
  }

  @Override
  public EventParams assemble(EventParams report) {
    report = super.assemble(report);
    EventHeader header = EventHeader.create(context);
    header.add(AppInfo.commonSource.collect());
    header.add(AppInfo.getInstance().collect());
    header.setDeviceData(DeviceKit.collect());
    report.setHeader(header);
    report.put("process_name", ProcessUtils.getProcessName(context));
    // Sending happens inside assemble, so each call both builds and dispatches one report.
    EventSender.send(report, header, this.crashType);
    return report;
  }
}
