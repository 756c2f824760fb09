package com.evvimex.zishuo.model;

public class MAd extends ModelBase{
    public static final long serialVersionUID = 9196760168274059876L;

    public static final String HOME_FLOAT = "home_float";

    public String id = "";
    public String title = "";
    public String isVipOnly = "0";
    public String type = "ad";
    public String btnLinkUrl = "";
    public String linkUrl = "";
    public String imageUrl = "";
    public String openInSelneLio;

    public String[] visibleRoles;

}
