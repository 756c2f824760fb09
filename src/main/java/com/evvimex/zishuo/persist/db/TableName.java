/*
 * Enumerates the app's database tables, pairing each constant with a numeric index and the SQL
 * table name it stands for; callers can read either value through the public fields or the
 * getters.
 */
package com.evvimex.zishuo.persist.db;

/**
 * 表名
 */
public enum TableName {

    KeywordHistory(0, "search_keyword_history"),  // 搜索历史
    CacheManager(1, "cache_files"),  // 全局缓存管理
    PublishDraft(2, "publish_draft"),  // 发布草稿相关
    Contacts(3, "contacts"),  // 通讯录
    WorkDraft(4, "work_draft"),  // 作品草稿相关
    Actions(5, "dp_actions"),
    /**
     * Its index of -1 sits outside the 0 to 5 run used by every other constant.
     */
    OlderDraft(-1, "drafts");  // 老版本草稿

    public int index;
    public String tableName;

    TableName(int index, String tableName) {
        this.index = index;
        this.tableName = tableName;
    }

    public int getIndex() {
        return index;
    }

    public String getTableName() {
        return tableName;
    }
}
