package com.evvimex.zishuo.model;

public class MNotice extends ModelBase<MNotice> {

  public String id = "";
  public String message = "";
  public String createdAt = "";

  public Muser fromUser = new Muser();
  public Object extra;
}
