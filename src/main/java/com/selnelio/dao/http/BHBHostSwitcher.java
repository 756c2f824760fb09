/*
 * Chooses API and report base URLs from the mode of a debug configuration. Each environment has
 * one method listing API hosts and one listing report hosts, and setEnv wraps the chosen arrays
 * into the current and currentReport switchers. Readers such as getHost and getApiPrefix take the
 * current value of a switcher, while nextHost advances only the API switcher.
 */
package com.selnelio.dao.http;

import android.text.TextUtils;

import com.selnelio.dao.DebugConfig;
import com.selnelio.tools.data.StateSwitcher;
import com.selnelio.tools.http.client.internal.HostSelector;
import com.selnelio.tools.http.client.internal.HttpHelper;

public class BHBHostSwitcher implements HostSelector {

    private static final String API_VERSION = "1.0";
    private DebugConfig config;
    /**
     * Starts on the production list, so lookups made before setEnv return production hosts.
     */
    private StateSwitcher<Integer, String> current = wrap(produce());
    /**
     * Held apart from current, so nextHost never moves the report host.
     */
    private StateSwitcher<Integer, String> currentReport = wrap(produceReport());

    @Override
    public String[] produce() {
        return new String[]{
                "https://api.example/",
        };
    }

    public String[] produceReport() {
        return new String[]{
                "https://report-api.example/"
        };
    }

    @Override
    public String[] preduce() {
        return new String[]{
                "https://stage-api.example/",
        };
    }

    public String[] preduceReport() {
        return new String[]{
                "https://stage-report-api.example/"
        };
    }

    @Override
    public String[] debug() {
        return new String[]{
                "https://test-api.example/"
        };
    }

    public String[] debugReport() {
        return new String[]{
                "https://test-report-api.example/"
        };
    }

    @Override
    public String[] custom() {
        return new String[]{
                "https://sandbox-api.example/"
        };
    }

    @Override
    public String nextHost() {
        return current.next().value;
    }

    @Override
    public String getHost() {
        return current.get().value;
    }

    @Override
    public String getApiPrefix() {
        // Appends API_VERSION to the current host through HttpHelper.concat; getApiPrefixNoVersion
        // returns the same host without it.
        return HttpHelper.concat(current.get().value, BHBHostSwitcher.API_VERSION);
    }

    public String getApiPrefixNoVersion() {
        return current.get().value;
    }

    public String getReportApiPrefix() {
        return currentReport.get().value;
    }

    public DebugConfig getConfig() {
        return config;
    }

    /**
     * Stores config for getConfig and replaces both switchers, so any position that earlier
     * nextHost calls reached is dropped.
     */
    synchronized void setEnv(DebugConfig config) {
        this.config = config;
        // Mode 0 picks debug, 1 preduce, 2 produce and 3 custom; any other value falls back to
        // production.
        switch (config.getMode()) {
            case 0:
                // debug
                current = wrap(debug());
                currentReport = wrap(debugReport());
                break;
            case 1:
                // preduce
                current = wrap(preduce());
                currentReport = wrap(preduceReport());
                break;
            case 2:
                // produce
                current = wrap(produce());
                currentReport = wrap(produceReport());
                break;
            case 3:
                // custom: debug hosts, overridden by configured ones
                current = wrap(debug());
                currentReport = wrap(debugReport());

                // Each override applies only to a non-empty value, so mode 3 with an empty custom
                // host keeps the debug API host while its report domain can still be replaced.
                if (!TextUtils.isEmpty(config.getCustomHost())) {
                    current = wrap(config.getCustomHost());
                }
                if (!TextUtils.isEmpty(config.getCustomReportDomain())) {
                    currentReport = wrap(config.getCustomReportDomain());
                }
                break;
            default:
                current = wrap(produce());
                currentReport = wrap(produceReport());
        }
    }
}
