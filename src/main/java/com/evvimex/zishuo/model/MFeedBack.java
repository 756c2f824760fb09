package com.evvimex.zishuo.model;

public class MFeedBack extends ModelBase {

  public String content = "";
  public String contact = "";
  public String mode = "";          // 手机型号
  public String manufacturer = "";  // 手机制造商
  public String channel = "";
  public String network = "";       // 网络模式
  public String storage = "";       // 内部存储空间
  public String isBroken = "";      // 是否越狱或者ROOT
  public String logUrl = "";
}
