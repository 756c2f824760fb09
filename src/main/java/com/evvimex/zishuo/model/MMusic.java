package com.evvimex.zishuo.model;

import android.text.TextUtils;

import com.selnelio.tools.content.MediaFile;

public class MMusic extends ModelBase<MMusic> {

    public static final int UNSELECTED = 0;
    public static final int SELECTED_PLAY = 1;
    public static final int SELECTED_PAUSE = 2;
    public static final int SELECTED_LOADING = 3;
    public static final int SELECTED_UN_PREPARED = 4;

    public static final long serialVersionUID = -6916976862856969793L;

    public String id = "";
    public String name = "";
    public String artist = "";
    public String imageUrl = "";
    public String musicUrl = "";//本地音乐，存放地址
    public int itemState = UNSELECTED;
    public float duration;

    public boolean isLocalMusic;      // 是否是本地文件
    public String musicFilePath;

    public MMusic() {
    }

    public MMusic(String id, String name, String artist, String mImageUrl, String mMusicUrl, float duration) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        imageUrl = mImageUrl;
        musicUrl = mMusicUrl;
        this.duration = duration;
    }

    public static MMusic MediaFile2Music(MediaFile mediaFile){
        MMusic mMusic = new MMusic();
        mMusic.id = "local_"+mediaFile.getId();
        mMusic.name = TextUtils.isEmpty(mediaFile.getName()) ? "未知歌曲" : mediaFile.getName();
        mMusic.artist = TextUtils.isEmpty(mediaFile.getArtist()) || "<unknown>".equals(mediaFile.getArtist()) ? "未知歌手" : mediaFile.getArtist();
        mMusic.duration = mediaFile.getDuration() / 1000F;
        mMusic.imageUrl = "";
        mMusic.musicUrl = mediaFile.getUri();
        mMusic.isLocalMusic = true;
        return mMusic;
    }



}
