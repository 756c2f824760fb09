package com.selnelio.ui.base.pager;

import com.selnelio.ui.base.Permissionlize;
import com.selnelio.ui.base.ViewComponent;

import java.io.Serializable;
import java.util.Map;

/**
 * 内容管理抽象，外部容器则未实现
 */
public interface PagerComponent extends ViewComponent, Permissionlize {

    /**
     * 获取Activity/Fragment
     * @return 宿主
     */
    PagerComponent getPager();

    /**
     * @return 获取内容生命周期的宿主
     */
    PagerComponent getModule();

    /**
     * 打开新的页面
     * @param pagerCls 目标页面类
     * @param requestCode 请求标识
     * @param arguments 参数列表
     * @param extra 额外参数
     * @return 是否校验通过
     */
    boolean dispatchPager(Class<? extends PagerComponent> pagerCls,
                          int requestCode,
                          Map<String, Serializable> arguments,
                          Object extra);

    /**
     * 添加内嵌内容
     * @param childCls 子页面类
     * @param requestCode 请求标识
     * @param arguments 参数列表
     * @param extra 额外参数
     * @return 是否校验通过
     */
    boolean openChild(Class<? extends PagerChild> childCls,
                      int requestCode, Map<String, Serializable> arguments, Object extra);
}
