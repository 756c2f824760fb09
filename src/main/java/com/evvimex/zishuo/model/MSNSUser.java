package com.evvimex.zishuo.model;

public class MSNSUser extends ModelBase<MSNSUser> {

    public String userId;
    public String platformName;
    public String openid;
    public String name;
    public String address;
    public String birth;
    public int gender;
    public boolean isMainAccount;
}
