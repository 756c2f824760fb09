/*
 * Contract for a hub that gives each registered observable an observer handle and exposes all
 * handles so changes can be fanned out.
 */
package com.selnelio.tools.data.bridge;

import java.util.Collection;

public interface DataBridge<POJO> {
    /* 将一个对象注册到数据桥中，返回的DataObserver对象可观察其他所有观察者对数据的操作 */
    DataObserver<POJO> register(DataObservable<POJO> observable);

    /* 取消注册。当一个对象销毁时或者不需要接受数据变化时，需要调用此方法取消注册，否则有内存泄漏的风险 */
    void unregister(DataObservable<POJO> observable);

    /* 获取所有订阅者 */
    Collection<DataObserver<POJO>> getObservers();
}
