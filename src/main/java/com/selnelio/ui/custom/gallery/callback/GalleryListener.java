package com.selnelio.ui.custom.gallery.callback;

import com.selnelio.ui.custom.gallery.GalleryHolder;

/**
 * package: com.selnelio.ui.custom.gallery.callback
 * describe: 相册选择监听
 */
public interface GalleryListener {

    /**
     * 在相册中创建 Holder
     */
    void onGalleryItemCreate(GalleryHolder holder);

    /**
     * 在相册中 更新 Holder
     */
    void onGalleryItemUpdate(GalleryHolder holder);

    /**
     * 点击操作 预览选择
     *
     * @param holder     数据
     * @param nextSelect true 选择 否则将反选
     */
    void onGalleryItemClick(GalleryHolder holder, boolean nextSelect);

    /**
     * 点击选择
     *
     * @param holder 数据
     */
    void onGalleryItemSelect(GalleryHolder holder, boolean fired);

    /**
     * 反选
     *
     * @param holder 数据
     * @param fired  true 选择后反选 或 预览界面缩略图反选
     */
    void onGalleryItemDeselect(GalleryHolder holder, boolean fired);
}
