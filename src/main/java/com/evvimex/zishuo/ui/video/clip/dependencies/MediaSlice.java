/*
 * Holds one clip source: video or music metadata, depending on the constructor, plus the crop
 * start, duration, WAV path and size.
 */
package com.evvimex.zishuo.ui.video.clip.dependencies;

import selnelio.venus.helper.Size2i;

public class MediaSlice implements Cloneable {

    public String cropWavFile = "";
    public int cropStart;
    public int cropDuration;

    public MetaData     metaData;
    public MusicMetaData mMusicMetaData;

    public Size2i sizeInfo;

    public MediaSlice(MetaData metaData) {
        this.metaData = metaData;
    }

    public MediaSlice(MusicMetaData metaData) {
        this.mMusicMetaData = metaData;
    }
}
