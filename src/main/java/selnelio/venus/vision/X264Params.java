/*
 * Named preset strings, from ultrafast to veryslow, for String parameters such as
 * X264Resizer.setVideoPreset.
 */
package selnelio.venus.vision;

/**
 * X264 编码质量配置参数
 */
public interface X264Params {

    String preset_super_fast = "superfast";

    String preset_faster = "faster";

    String preset_fast = "fast";

    String preset_very_fast = "veryfast";

    String preset_medium = "medium";

    String preset_slow = "slow";

    String preset_slower = "slower";

    String preset_very_slow = "veryslow";

    String preset_ultra_fast = "ultrafast";
}
