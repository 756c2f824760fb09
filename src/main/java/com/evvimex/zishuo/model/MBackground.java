/*
 * Holds one texture's server fields plus client-side download state. progress, downloading and
 * bgLocalPath are transient, so Java serialization skips them, and the background library adapter
 * updates the first two while a file downloads.
 */
package com.evvimex.zishuo.model;

/**
 * A background texture of a category (category/textures/{id}); stickers share its fields.
 */
public class MBackground extends ModelBase<MBackground> {

  public static final int STATUS_NO_NEED_VIP = 0;
  public static final int STATUS_NEED_VIP = 1;

  public String id = "";
  public String imageUrl = "";
  public String iconUrl = "";
  public int needVip;
  public int adUnlock;
  public int isUnlock;
  public int isRestrict;
  /**
   * Set to 1 after a completed download and -1 after a failed one; rows draw progress only for
   * values strictly between 0 and 1.
   */
  public transient float progress;
  public transient boolean downloading;
  public transient String bgLocalPath;

  public String getId() {
    return id;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public int getNeedVip() {
    return needVip;
  }

  public float getProgress() {
    return progress;
  }

  public void setProgress(float progress) {
    this.progress = progress;
  }

  public boolean isDownloading() {
    return downloading;
  }

  public void setDownloading(boolean downloading) {
    this.downloading = downloading;
  }
}
