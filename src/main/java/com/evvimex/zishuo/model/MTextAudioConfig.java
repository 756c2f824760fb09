/*
 * Describes a selectable audio option with id, platform, name, icon and audition URLs, and VIP and
 * ad-unlock flags.
 */
package com.evvimex.zishuo.model;

public class MTextAudioConfig extends ModelBase<MTextAudioConfig> {

	public static final long serialVersionUID = 3935395677609126602L;

	public String id = "";
	public String platform = "";
	public String name = "";
	public String iconUrl = "";
	public String auditionUrl = "";
	public int needVip; // 是否需要 vip 才能使用
	public int adUnlock = 0;    //是否需要广告解锁
}
