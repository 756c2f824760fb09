/*
 * Holds a serializable debug setting: an integer mode with flags derived from it, a custom host
 * and report domain, and a writable flag.
 */
package com.selnelio.dao;

import java.io.Serializable;

public class DebugConfig implements Serializable
{
    public static final long serialVersionUID = -3760615327924731419L;

    /**
     * Defaults to 2, which is neither the debug mode (0) nor the custom mode (3).
     */
    public int mode = 2;
    public boolean writable;
    public String customHost = "";
    public String customReportDomain = "";

    public int getMode()
    {
        return mode;
    }

    public String getCustomHost()
    {
        return customHost;
    }

    public String getCustomReportDomain()
    {
        return customReportDomain;
    }

    public boolean isDebug()
    {
        return 0 == mode;
    }

    public boolean isCustom()
    {
        return 3 == mode;
    }

    public boolean isWritable()
    {
        return writable;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
        // Any call to setMode marks the config writable, even if the mode is unchanged, and no
        // method here sets it back to false.
        writable = true;
    }

    public void setCustomHost(String customHost)
    {
        this.customHost = customHost;
    }

    public void setCustomReportDomain(String customReportDomain)
    {
        this.customReportDomain = customReportDomain;
    }
}
