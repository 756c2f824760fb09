/*
 * Builds an app-log event. assemble first runs the base assembly, then adds fixed tags and the
 * common parameters, and attaches a header made from the context, the shared and current app
 * parameters, and the device info. It sends the event with that header and the processor's type,
 * and returns the filled params.
 */
package unnamed;

import android.content.Context;

public class AppLogEventProcessor extends BaseEventProcessor
{
    public AppLogEventProcessor(Context paramContext, ConfigProvider paramConfigProvider, DeviceInfoProvider paramDeviceInfoProvider)
    {
        super(com.bytedance.a.a.c.JAVA, paramContext, paramConfigProvider, paramDeviceInfoProvider);
    }

    @Override
    public EventParams assemble(EventParams paramEventParams)
    {
        paramEventParams = super.assemble(paramEventParams);
        // These two fixed values are set after the base assembly, so they overwrite any values it
        // wrote under the same keys.
        paramEventParams.put("app_count", Integer.valueOf(1));
        paramEventParams.put("magic_tag", "ss_app_log");
        addCommonParams(paramEventParams);
        EventHeader localEventHeader = EventHeader.create(this.context);
        localEventHeader.putParams(AppInfo.common.getParams());
        localEventHeader.putParams(AppInfo.get().getParams());
        localEventHeader.setDeviceInfo(DeviceKit.getDeviceInfo());
        paramEventParams.setHeader(localEventHeader);
        EventSender.send(paramEventParams, localEventHeader, this.type);
        return paramEventParams;
    }
}
