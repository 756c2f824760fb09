/*
 * Describes a user account: identity, session token, profile fields, a string VIP flag, push tags,
 * nested service and account records, and counters.
 */
package com.evvimex.zishuo.model;

import java.util.Collections;
import java.util.List;

public class Muser extends ModelBase<Muser> implements Cloneable {

	public static final long serialVersionUID = 2034115041510836833L;
	public String id = "";
	public String sessionToken = "";
	public String username = "";
	public String avatar = "";
	public String name = "";
	/**
	 * NativeUser.isVip accepts only "1" or "true" here.
	 */
	public String isVip = "0";
	public String sign = "";
	public String birth = "";
	public String region = "";
	public String mobilePhoneNumber = "";
	/**
	 * The default is an immutable empty list; assign a new list instead of adding to it.
	 */
	public List<String> pushTags = Collections.emptyList();
	public MService service = new MService();
	public MAccount account = new MAccount();
	public boolean identified;
	public int userNo;
	public boolean isNewbie;
	public int plays;
	public int gender;

	@Override
	public boolean equals(Object object) {
		// True for the same object or any Muser with an equal id, so two users that both keep the
		// default empty id compare equal.
		return super.equals(object) || (object instanceof Muser && ((Muser) object).id.equals(this.id));
	}
}
