package com.evvimex.zishuo.model;

import java.util.ArrayList;
import java.util.List;

public class MIndex extends ModelBase {

  public static final long serialVersionUID = 6056740445917645096L;

  public static final class IndexData extends ModelBase {

    public static final long serialVersionUID = -9101392673027394363L;

    public String reviews = "";
    public String userId = "";
    public String videoUrl = "";
    public MVideo.VideoAssets assets = new MVideo.VideoAssets();
    public int shares;
    public String md5 = "";
    public int likes;
    public int reviewResult;
    public String title = "";
    public String createdAt = "";
    public String origin = "";
    public int status;
    public String shareText = "";
    public String shareTitle = "";
    public String shareUrl = "";
    public String reviewTaskId = "";
    public String brief = "";
    public int height;
    public int width;
    public int isPrivate;
    public String userNo = "";
    public int reads;
    public String shareImageUrl = "";
    public String _id = "";
    public String type = "";
    public int comments;
    public String audioRecord = "";
    public String imageUrl = "";
    public int plays;
    public String id = "";
    public Muser user = new Muser();
    public int duration;
    public String text = "";
    public int isLike;
    public String isCount = "";

    /**
     * 图标
     */
    public String iconUrl = "";
    public String activeIconUrl = "";
    public String url = "";
    public String name = "";

    public String openInSelneLio = "";
    public String linkUrl = "";

    public int followers;


    public MVideo getVideoInfo() {
      MVideo mVideo = new MVideo();
      mVideo.width = width;
      mVideo.videoUrl = videoUrl;
      mVideo.assets = assets;
      mVideo.shares = shares;
      mVideo.md5 = md5;
      mVideo.likes = likes;
      mVideo.reviewResult = reviewResult;
      mVideo.title = title;
      mVideo.createdAt = createdAt;
      mVideo.origin = origin;
      mVideo.shareText = shareText;
      mVideo.shareTitle = shareTitle;
      mVideo.status = status;
      mVideo.shareUrl = shareUrl;
      mVideo.brief = brief;
      mVideo.height = height;
      mVideo.shareImageUrl = shareImageUrl;
      mVideo.isPrivate = isPrivate;
      mVideo.reads = reads;
      mVideo.comments = comments;
      mVideo.type = type;
      mVideo.audioRecord = audioRecord;
      mVideo.imageUrl = imageUrl;
      mVideo.plays = plays;
      mVideo.duration = duration;
      mVideo.id = id;
      mVideo.user = user;
      mVideo.text = text;
      mVideo.isLike = isLike;
      return mVideo;
    }
  }


  public String type = "";
  public String name = "";
  public String tab = "";
  public String icon = "";
  public List<IndexData> data = new ArrayList<>();

}
