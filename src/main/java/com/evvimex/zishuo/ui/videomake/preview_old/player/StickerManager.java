/*
 * Tracks the stickers of a preview edit: a list of PhotoInfo items, a thread-safe map of their
 * PhotoMarker objects, and a list of removed items that were not new. saveSticker commits every
 * remaining item and its marker, then empties the removal list; clearAll drops all three
 * collections.
 */
package com.evvimex.zishuo.ui.videomake.preview_old.player;

import com.evvimex.zishuo.ui.videomake.preview_old.PhotoInfo;

import selnelio.venus.vision.PhotoMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StickerManager {
    //预览界面中显示的文字 key为PhotoInfo.toKeyString()
    private Map<String, PhotoMarker> mPhotoMarkers = new ConcurrentHashMap<>();
    //PhotoInfo集合
    private List<PhotoInfo> mPhotoInfoList = new ArrayList<>();
    //临时删除文字集合
    private List<PhotoInfo> tempDelInfoList = new ArrayList<>();

    /**
     * Returns null for an unknown key; a null key throws, because ConcurrentHashMap rejects null
     * keys.
     */
    public PhotoMarker getPhotoMarkerByKey(String key) {
        if (mPhotoMarkers.containsKey(key)) {
            return mPhotoMarkers.get(key);
        }
        return null;
    }

    public void addPhoto(PhotoInfo photoInfo) {
        mPhotoInfoList.add(photoInfo);
    }

    public void addMarker(String key, PhotoMarker photoMarker) {
        mPhotoMarkers.put(key, photoMarker);
    }

    public List<PhotoInfo> getStickerList() {
        return mPhotoInfoList;
    }

    /**
     * Only items whose isNew() is false are kept for deletion, so an item added and removed in one
     * session simply vanishes. The marker map is not touched here and needs its own removeMarker
     * call.
     */
    public void removeInfo(PhotoInfo photoInfo) {
        mPhotoInfoList.remove(photoInfo);
        if (!photoInfo.isNew()) {
            tempDelInfoList.add(photoInfo);
        }
    }

    public void removeMarker(String key) {
        mPhotoMarkers.remove(key);
    }

    //保存此次修改
    public void saveSticker() {
        PhotoMarker photoMarker;
        for (int i = 0; i < mPhotoInfoList.size(); i++) {
            mPhotoInfoList.get(i).save();
            // Markers are found through each remaining item's key string, so markers of removed
            // items are not saved.
            photoMarker = getPhotoMarkerByKey(mPhotoInfoList.get(i).toKeyString());
            if (photoMarker != null) {
                photoMarker.save();
            }
        }

        tempDelInfoList.clear();
    }

    public List<PhotoInfo> getDelList() {
        return tempDelInfoList;
    }

    public void clearAll() {
        mPhotoMarkers.clear();
        mPhotoInfoList.clear();
        tempDelInfoList.clear();
    }
}
