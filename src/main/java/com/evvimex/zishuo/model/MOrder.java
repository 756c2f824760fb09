package com.evvimex.zishuo.model;

public class MOrder extends ModelBase<MOrder> {

    public int no;

    public String userId;
    public String asin;

    public String orderNo;

    public String goodsId;

    public String inviteCode;       // 邀约码

    public String price;

    public int amount;

    public int coinAmount;

    public String charge;

    public int paymentStatus;

    public int paymentMethod;       // 支付方式

    public int status;

    public String type;

    public int coinNumber;

    public int shippingStatus;

    public int receiptStatus;

    public String isFreeForMe = "";

    public String createdAt;

    public int refundStatus;

    public String refundAt;

    public String paidAt;

    public String helpUrl;

    public String enableInviteDiscount;

    public String inviteDiscountFee;


    public MOrder() {

    }

    public MOrder(MServiceInfo model) {
        goodsId = model.id;
        asin = model.asin;
    }
}
