package com.evvimex.zishuo.model;

public class MMusicCategory extends ModelBase<MMusicCategory> {

  public static final long serialVersionUID = 4267653327740567867L;
  public String name = "";
  public String id = "";
}
