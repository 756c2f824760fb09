package com.evvimex.zishuo.model;

public class MBackgroundCategory extends ModelBase<MBackgroundCategory> {

  public String name = "";
  public String id = "";
}
