package third.pay.pingpp;

import third.pay.PayFlags;

/**
 * 本SDK采用回调机制，用以在pingpp支付的各个环节做出基本的响应或干涉
 * 项目名称：third.pay.pingpp
 * 类的描述：支付请求监听
 */
public abstract class PingppPayListener {

    // ====================================================== Responses =======================================================

    /**
     * 交易创建成功
     */
    public void onPingppPaySetup() {
    }

    /**
     * 交易完成<br><br>
     * Pingpp只定义了支付流程结束后的状态，由接入者自行查询交易是否成功
     *
     * @param charge 支付结果返回的扩展信息
     */
    public abstract void onPingppPayPurchased(String charge);

    /**
     * 交易失败
     *
     * @param responseCode 错误码
     * @param message      错误信息
     */
    public abstract void onPingppPayError(@PayFlags.PayResult int responseCode, String message);
}
