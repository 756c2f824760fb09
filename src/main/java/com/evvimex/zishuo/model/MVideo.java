/*
 * Describes one video feed item: media URLs, text, sharing data, uploader, play, like, share and
 * comment counts, review and privacy status, and the asset files listed in VideoAssets. An entry
 * can carry an ad object instead, marked by isTTAdVideo. Java serialization skips the transient
 * counters and flags, so they come back as zero or false.
 */
package com.evvimex.zishuo.model;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.Collections;
import java.util.Set;

public class MVideo extends ModelBase {

	public String id = "";
	public String imageUrl = "";
	public String videoUrl = "";
	public String title = "";
	public String brief = "";
	public String type = "";
	public String origin = "";
	public String md5 = "";
	public String text = ""; // 原始文本
	public String audioRecord = "";
	public String shareTitle = "";
	public String shareUrl = "";
	public String shareText = "";
	public String shareImageUrl = "";
	public String createdAt = "";
	public Muser user = new Muser();
	public int plays;
	public int likes;
	public int shares;
	public int comments;
	public int duration;
	public int reads;
	public int isLike;
	public int height;
	public int width;
	public int isPrivate;

	public int reviewResult; // 当前视频审核状态

	public int status;

	public String promotionText = "";
	public String promotionLink = "";
	public VideoAssets assets;
	public TTDrawFeedAd mTTDrawFeedAd;
	public boolean isTTAdVideo;
	public transient int addShares;
	public transient int addPlays;
	public transient boolean isPlay;
	public transient boolean likeState;
	public long mLastWatchedTime = 0;

	public static final class VideoAssets extends ModelBase {
		public static final long serialVersionUID = -8473419391279977427L;
		/**
		 * The default is an immutable empty set; assign a new set rather than adding to it.
		 */
		public Set<String> images = Collections.emptySet();
		//字体文件
		public String[] fonts;
		//音频文件
		public String[] musics;
		public String[] sticker;
		//配音
		public String[] voices;
		public String[] textures;
		//样式
		public String[] styles;
		public String templetTexts = "";
	}
}
