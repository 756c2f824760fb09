/*
 * Describes a VIP product offer: ids, name, description, raw and formatted price, media and
 * agreement URLs, service months and an auto-renewal flag.
 */
package com.evvimex.zishuo.model;

import java.util.ArrayList;
import java.util.List;

public class MVipGoods extends ModelBase {

	public static final long serialVersionUID = 1518309497048829879L;

	public String purchaseAgreementUrl = "";
	public String priceFormated = "";
	public String brief = "";
	public String name = "";
	public String asin = "";
	public String id = "";
	public String promoteIcon = "";
	public String imageUrl = "";
	public String videoUrl = "";
	public String price = "";
	public boolean isAutoRenewal;
	/**
	 * Starts as an empty mutable list, so callers can add to it directly.
	 */
	public List<String> assetsUrl = new ArrayList<>();
	public String serviceMonth = "";
}
