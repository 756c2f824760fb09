/*
 * Supplies per-category video cache directories under a base directory and answers cache queries
 * through TTVideoEngine. Each directory getter builds its path from baseDir and the matching name
 * field on its first call, creates the folder if it is missing, and keeps the path. setBaseDir and
 * any name change must therefore come before that first call, because later changes do not affect
 * a path already built.
 */
package unnamed;

import com.bykv.vk.component.ttvideo.DataLoaderHelper;
import com.bykv.vk.component.ttvideo.TTVideoEngine;

import java.io.File;

public class VideoCacheDirs implements CacheDirProvider {

  public String feedDirName = "tt_video_feed";
  public String rewardFullDirName = "tt_video_reward_full";
  public String brandDirName = "tt_video_brand";
  public String splashDirName = "tt_video_splash";
  public String defaultDirName = "tt_video_default";

  /**
   * Null until the matching getter first runs; the getters test these fields so that each path is
   * built only once.
   */
  public String feedDir = null;
  public String rewardFullDir = null;
  public String brandDir = null;
  public String splashDir = null;
  public String defaultDir = null;

  public String baseDir = null;

  @Override
  public String getFeedDir() {
    if (feedDir == null) {
      feedDir = baseDir + File.separator + feedDirName;
      File file = new File(feedDir);
      if (!file.exists()) {
        file.mkdirs();
      }
    }
    return feedDir;
  }

  @Override
  public String getRewardFullDir() {
    if (rewardFullDir == null) {
      rewardFullDir = baseDir + File.separator + rewardFullDirName;
      File file = new File(rewardFullDir);
      if (!file.exists()) {
        file.mkdirs();
      }
    }
    return rewardFullDir;
  }

  @Override
  public String getBrandDir() {
    if (brandDir == null) {
      brandDir = baseDir + File.separator + brandDirName;
      File file = new File(brandDir);
      if (!file.exists()) {
        file.mkdirs();
      }
    }
    return brandDir;
  }

  @Override
  public String getSplashDir() {
    if (splashDir == null) {
      splashDir = baseDir + File.separator + splashDirName;
      File file = new File(splashDir);
      if (!file.exists()) {
        file.mkdirs();
      }
    }
    return splashDir;
  }

  @Override
  public String getDefaultDir() {
    if (defaultDir == null) {
      defaultDir = baseDir + File.separator + defaultDirName;
      File file = new File(defaultDir);
      if (!file.exists()) {
        file.mkdirs();
      }
    }
    return defaultDir;
  }

  @Override
  public void setBaseDir(String baseDir) {
    this.baseDir = baseDir;
  }

  @Override
  public boolean isVideoCached(com.bytedance.sdk.component.video.a.b.c cacheKey) {
    boolean isCached = false;

    DataLoaderHelper.DataLoaderCacheInfo cacheInfo = TTVideoEngine.getCacheInfoByFilePath(cacheKey.k(), cacheKey.a());

    if (null != cacheInfo) {
      CacheLog.debug("CacheDirConstants", "isVideoCached:  mCacheSizeFromZero =", cacheInfo.mCacheSizeFromZero, "  mMediaSize=", cacheInfo.mMediaSize);
      // The video counts as fully cached only when the bytes cached from offset zero equal the
      // media size; no cache info means false.
      isCached = cacheInfo.mCacheSizeFromZero == cacheInfo.mMediaSize;
    }
    return isCached;
  }

  @Override
  public long getCacheSize(com.bytedance.sdk.component.video.a.b.c cacheKey) {
    // Queries only by cacheKey.k(), unlike isVideoCached, which also passes cacheKey.a().
    long cacheSize = TTVideoEngine.getCacheFileSize(cacheKey.k());
    return cacheSize;
  }

  /**
   * Holds no resources of its own, so there is nothing to free.
   */
  @Override
  public void release() {

  }
}
