/*
 * Runnable that reports a cookie miss for one request. It acts when the request URL's host falls
 * within the domain of the cookie described by CookieTracker.monitorInfo, and when the request's
 * Cookie header is non-empty yet lacks that cookie's name. In that case it commits a
 * CookieMonitorStat through AppMonitor carrying the cookie's name, text and set-cookie value.
 */
package unnamed;

import android.text.TextUtils;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.CookieMonitorStat;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;

import java.net.HttpCookie;

public final class CookieMonitorTask implements Runnable {
    public final String url;
    public final String cookieHeader;
    public CookieMonitorTask(String url, String cookieHeader){
        this.url = url;
        this.cookieHeader = cookieHeader;
    }
    @Override
    public void run() {
        CookieTracker.MonitorInfo info = CookieTracker.monitorInfo;
        // Nothing is monitored until CookieTracker.monitorInfo has been set.
        if(info == null){
            return;
        }
        try {
            // host 是否在 domain 的所属范围内
            if (!TextUtils.isEmpty(info.cookieName) && HttpCookie.domainMatches(CookieTracker.monitorInfo.domain, HttpUrl.parse(url).host())) {
                // 请求头中已带有该Cookie时不上报
                if(TextUtils.isEmpty(cookieHeader) || cookieHeader.contains(CookieTracker.monitorInfo.cookieName+"=")){
                    return;
                }
                CookieMonitorStat csm = new CookieMonitorStat(url);
                csm.cookieName = CookieTracker.monitorInfo.cookieName;
                csm.cookieText = CookieTracker.monitorInfo.cookieText;
                csm.setCookie = CookieTracker.monitorInfo.setCookie;
                // This is the only path that commits a stat, and it always uses miss type 1.
                csm.missType = 1;
                AppMonitor.getInstance().commitStat(csm);
            }
        } catch (Exception e) {
            ALog.e("anet.CookieManager", "cookieMonitorReport error.", null, e);
        }
    }
}
