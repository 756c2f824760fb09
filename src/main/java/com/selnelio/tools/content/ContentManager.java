/*
 * Holds only ContentLoader, a callback given one list item's key-value map and its position.
 */
package com.selnelio.tools.content;

import java.util.Map;

/**
 * 页面内容数据管理器
 */
public final class ContentManager {

    // 内容读取器 对列表内容读取器
    public static interface ContentLoader {
        void onItemLoad(Map<String, Object> item, int pos);
    }


}
