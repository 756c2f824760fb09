package com.evvimex.zishuo.model;

public class MService extends ModelBase<MService> {

  public static final long serialVersionUID = 4639378996170245091L;

  public String vipPassDate = "";
  public String isVipWillPassed = "";

  public int vipExpired;
  public int videoImportMaxTime;
  public int videoShootMaxTime;
  public int videoCompression;

  public int longVideo;
  public int diyFont;

  public int noWatermark;
  public int noAD;
  public int show_watermark = 1;

  public int video_make_duration;

  public int share_inreview_video;
  public int download_inreview_video;
  public int rectify_dialog;
  // 平面素材服务权益
  public int assets_font_color;
  public int assets_font_family;
  public int assets_bg_color;

}
