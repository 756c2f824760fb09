/*
 * Maps integer resource names to IDs of type 0x08, which are read through Resources.getInteger.
 */
package third.ad.tt;

public final class R$integer {
  public static final int abc_config_activityDefaultDur = 0x7f080000;
  public static final int abc_config_activityShortDur = 0x7f080001;
  public static final int cancel_button_image_alpha = 0x7f080006;
  public static final int config_tooltipAnimTime = 0x7f080007;
  /**
   * These are IDs, not the levels themselves: disable_level and enable_level are entries 10 and
   * 11.
   */
  public static final int disable_level = 0x7f08000a;
  public static final int enable_level = 0x7f08000b;
  public static final int status_bar_notification_info_maxnum = 0x7f080012;
  public static final int tt_video_progress_max = 0x7f080013;
}
