/*
 * Supplies API host lists to BHBHostSwitcher for three environments, each as a single URL. produce
 * gives production, preduce gives gray and debug gives test. All three report-host methods return
 * the parent's lists unchanged.
 */
package com.evvimex.zishuo.http;

import com.selnelio.dao.http.BHBHostSwitcher;

public class ZSHostSwitcher extends BHBHostSwitcher {

    @Override
    public String[] produce() {
        return new String[]{"https://api.app.example/"};
    }

    @Override
    public String[] produceReport() {
        return super.produceReport();
    }

    @Override
    public String[] preduce() {
        return new String[]{"https://gray-api.app.example/"};
    }

    @Override
    public String[] preduceReport() {
        return super.preduceReport();
    }

    @Override
    public String[] debug() {
        return new String[]{"https://test-api.app.example/"};
    }

    @Override
    public String[] debugReport() {
        return super.debugReport();
    }
}
