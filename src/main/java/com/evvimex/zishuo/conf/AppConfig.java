package com.evvimex.zishuo.conf;

import java.io.Serializable;

public class AppConfig implements Serializable {

  public static final long serialVersionUID = -1;

  public String recognizeLang;
  public boolean reportEnable;

  public AppConfig() {
    this.recognizeLang = "cn";
    reportEnable = true;
  }

  public String getRecognizeLang() {
    return recognizeLang;
  }

  public boolean isReportEnable() {
    return reportEnable;
  }

  public void setRecognizeLang(String recognizeLang) {
    this.recognizeLang = recognizeLang;
  }

  public void setReportEnable(boolean reportEnable) {
    this.reportEnable = reportEnable;
  }
}
