/*
 * Declares boolean checks that a caller can run before an action, each given the ActionRunner that
 * asked or null. It also declares a listener type that is told when a named condition has been
 * granted. The interface fixes only signatures, so implementers decide what each check inspects.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evvimex.zishuo.base.Conditionalization;

public interface ConditionChecker {

  /**
   * Adds a callback carrying the condition key and the optional runner to whatever
   * ConditionCallback already declares.
   */
  public interface ConditionListener extends Conditionalization.ConditionCallback {

    /**
     * 条件满足回调
     */
    void onConditionGranted(@NonNull String key, @Nullable ActionRunner from);
  }

  /**
   * 判断 是否 已经登陆
   */
  boolean checkLoggedIn(@Nullable ActionRunner from);

  /**
   * 判断 是否 VIP
   */
  boolean checkVip(@Nullable ActionRunner from);

  /**
   * 判断 是否 上次操作完成
   */
  boolean checkReady(@Nullable ActionRunner from);

  /**
   * 判断 是否 正确的上次状态
   */
  boolean checkStatus(@Nullable ActionRunner from);

  /**
   * 检查输入是否为空
   */
  boolean checkInput(@Nullable ActionRunner from);

  /**
   * 检查防连击
   */
  boolean checkLightClick(@Nullable ActionRunner from);

  /**
   * 隐私政策
   */
  boolean checkPrivacy(@Nullable ActionRunner from);

  /**
   * 实名认证
   */
  boolean checkIdentify(@Nullable ActionRunner from);

  /**
   * 检查网络
   */
  boolean checkNetwork(@Nullable ActionRunner from);

  boolean checkReview(@Nullable ActionRunner from);
}
