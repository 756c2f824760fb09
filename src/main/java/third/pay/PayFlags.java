/*
 * Shared constants for payments: request codes that tag activity results and the result codes
 * passed to payment listeners. The PayResult annotation has source retention, so it only marks
 * which ints are result codes and leaves nothing at runtime.
 */
package third.pay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 支付信息配置
 * 项目名称：third.pay
 * 类的描述：支付信息配置
 */
public interface PayFlags {

    String LIFE_FRAG_TAG = "PAY_FRAG_TAG";

    /** 谷歌支付请求码 */
    int GMS_PAY_REQ_CODE = 71;
    /** PingPP支付请求码，在响应时需要自行做数据结果解析 */
    int PINGPP_PAY_REQ_CODE = 80;

    /** 支付结果的定义 */
    @Retention(value = RetentionPolicy.SOURCE)
    @interface PayResult {

    }

    /** Set up完成，支付通道和商品属性正确可以发起购买<br>PingPP中交易完成存在多种状态，SUCCESSFUL也代表交易已完成，具体参照PingPP执行结果 */
    int SUCCESSFUL = 0;
    /** Set up失败，支付通道开启失败，部分或者所有商品状态不可用 */
    @PayResult
    int SETUP_FAILED = -1;
    /** 用户交易的订单数据有误，订单或支付通道异常<br>PingPP的异常状态在此定义 */
    @PayResult
    int INVALID_ORDER_DATA = -2;
    /** 交易结果无效，交易结果不合法<br>PingPP的异常状态在此定义 */
    @PayResult
    int INVALID_RESULT = -3;
    /** 用户主动取消此次交易<br>PingPP的异常状态在此定义 */
    @PayResult
    int CANCELED = -4;
}
