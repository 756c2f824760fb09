/*
 * Gathers device, screen, network, battery and storage readings and either packs them into one
 * JSON object or writes them one by one through c_2. Static flags make sure the screen-state
 * receiver, the package receiver and the telephony signal listener are each registered at most
 * once per successful attempt. Those callbacks update shared static fields (screenOn,
 * signalStrength) that isScreenOn and getSignalInfo read later, so the values returned depend on
 * which registrations have already happened. getDeviceInfoJson is the main aggregate and calls
 * most of the other helpers, including the cached MAC lookup; most lookups catch Throwable and
 * fall back to a default value instead of throwing.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.bytedance.sdk.component.video.a.b.c;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.core.ae;
import com.bytedance.sdk.openadsdk.core.c_2;
import com.bytedance.sdk.openadsdk.core.g_2;
import com.bytedance.sdk.openadsdk.core.l_2;
import com.bytedance.sdk.openadsdk.core.o.r;
import com.bytedance.sdk.openadsdk.core.u_2;
import com.bytedance.sdk.openadsdk.core.w_2;
import com.bytedance.sdk.openadsdk.core.device.h;
import com.bytedance.sdk.openadsdk.core.device.m;
import com.bytedance.sdk.openadsdk.core.device.n;
import com.bytedance.sdk.openadsdk.core.device.o;
import com.bytedance.sdk.openadsdk.core.device.u;
import com.bytedance.sdk.openadsdk.core.device.v;
import com.bytedance.sdk.openadsdk.core.z;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Dispatcher;
import unnamed.LogUtil;
import unnamed.NetworkUtil;
import unnamed.TextCipher;

public class DeviceInfo {

  /**
   * Last raw GSM signal value delivered by the telephony listener; Integer.MIN_VALUE means no
   * reading has arrived yet, and getSignalInfo checks for it before converting.
   */
  public static int signalStrength = Integer.MIN_VALUE;

  /**
   * Each registration flag is set only after registration succeeds, so a failed attempt is tried
   * again on the next call.
   */
  public static volatile boolean screenReceiverRegistered = false;

  public static volatile boolean packageReceiverRegistered = false;

  public static volatile boolean signalListenerRegistered = false;

  /**
   * Starts as true and is changed by ScreenStateReceiver, setScreenOn, registerScreenReceiver and
   * the polling in isScreenOn.
   */
  public static volatile boolean screenOn = true;

  /**
   * Lazily filled by getCachedMacAddress; a null or empty value makes the next call load it again.
   */
  public static String macAddress = null;

  /**
   * elapsedRealtime of the last power-manager poll done by isScreenOn; it limits how often that
   * poll runs.
   */
  public static long lastScreenCheckTime = 0L;

  /**
   * Returns the stored value so the listener callback can use it inline.
   */
  public static int setSignalStrength(int strength) {
    signalStrength = strength;
    return strength;
  }

  /**
   * Returns a signal reading as a string, or a fallback string when none is available. Network
   * type 4 reads the Wi-Fi RSSI. Other types need o.a() to be true and infoType 1, and they
   * convert the cached GSM value by network type.
   */
  public static String getSignalInfo(Context context, int infoType) {
    int nt = NetworkUtil.getNetworkType(z.a());
    // network type 4 is read through the Wi-Fi manager
    if (nt == 4) {
      String signalInfoWifi;
      try {
        // Only infoType 0 reads Wi-Fi, and it does so only when there is no w_2.b controller or
        // the controller allows Wi-Fi state.
        if (infoType != 0 || (w_2.b != null && !w_2.b.isCanUseWifiState())) {
          return r.r1629464468653dc("");
        }
        WifiInfo wifiInfo =
            ((WifiManager) context.getSystemService(r.r1629464468653dc(""))).getConnectionInfo();
        if (wifiInfo == null) {
          return r.r1629464468653dc("");
        }
        signalInfoWifi = wifiInfo.getRssi() + r.r1629464468653dc("");
      } catch (Throwable e2) {
        // Any failure while reading Wi-Fi gives the fallback string from this other helper.
        signalInfoWifi = com.bytedance.sdk.openadsdk.core.o.c.c1629464468646dc("");
      }
      return signalInfoWifi;
    }
    if (!o.a()) {
      return r.r1629464468653dc("");
    }
    // The first call only registers the listener, so signalStrength stays at MIN_VALUE and the
    // fallback comes back until a callback has fired.
    listenSignalStrength(context);
    if (infoType != 1 || Integer.MIN_VALUE == signalStrength) {
      return r.r1629464468653dc("");
    }
    // Type 1 skips these checks and uses the -140 formula below.
    if (nt != 1) {
      if (nt == 2) {
        // Example: a raw value of 20 gives 20*2-113 = -73.
        return ((signalStrength * 2) - 113) + r.r1629464468653dc("");
      }
      if (nt != 3 && nt != 5 && nt != 6) {
        return r.r1629464468653dc("");
      }
    }
    // Used for types 1, 3, 5 and 6; example: a raw value of 50 gives 50-140 = -90.
    return (signalStrength - 140) + r.r1629464468653dc("");
  }

  @SuppressLint({"NewApi"})
  @Keep
  public static String getMacAddress(final String networkInterfaceName) {
    try {
      for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        if (networkInterfaceName != null && !networkInterface.getName().equalsIgnoreCase(networkInterfaceName))
          continue;
        byte[] hardwareAddress = networkInterface.getHardwareAddress();
        // The first matching interface settles the result; when it has no hardware address, no
        // other interface is tried.
        if (hardwareAddress == null) {
          return "";
        }
        StringBuilder builder = new StringBuilder();
        int length = hardwareAddress.length;
        for (int i = 0; ; i++) {
          if (i >= length) {
            if (builder.length() > 0) {
              builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
          }
          byte value = hardwareAddress[i];
          builder.append(String.format(Dispatcher.xorDecode(""), new Object[]{Byte.valueOf(value)}));
        }
      }
    } catch (Throwable throwable) {
    }
    return "";
  }

  @Keep
  public static String getIpAddress(final boolean isIpv4Only) {
    try {
      for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
          if (!inetAddress.isLoopbackAddress()) {
            boolean isIpv4 = inetAddress instanceof Inet4Address;
            String address = inetAddress.getHostAddress().toUpperCase();
            if (isIpv4Only) {
              if (isIpv4) {
                return address;
              }
            } else if (!isIpv4) {
              // strip the zone index of a scoped IPv6 address
              int zoneIndex = address.indexOf('%');
              // Example: "FE80::1%WLAN0" becomes "FE80::1".
              return zoneIndex >= 0 ? address.substring(0, zoneIndex) : address;
            }
          }
        }
      }
    } catch (Throwable throwable) {
      return "";
    }
    return "";
  }

  public static void registerScreenReceiver(Context context) {
    // Reads the current screen state before registering, so screenOn is correct before the first
    // broadcast arrives.
    if (!screenReceiverRegistered) {
      try {
        PowerManager powerManager =
            (PowerManager) context.getSystemService(r.r1629464468653dc(""));
        if (powerManager != null) {
          screenOn = powerManager.isScreenOn();
        }
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
      try {
        ScreenStateReceiver screenStateReceiver = new ScreenStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // These two actions are the ones ScreenStateReceiver compares against.
        intentFilter.addAction(r.r1629464468653dc(""));
        intentFilter.addAction(r.r1629464468653dc(""));
        context.registerReceiver((BroadcastReceiver) screenStateReceiver, intentFilter);
        // Set only when registerReceiver did not throw; the seeding step above runs again on every
        // retry.
        screenReceiverRegistered = true;
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }
  }

  /**
   * While the cached state is on, returns it with no system call. While it is off, it asks
   * isInteractive at most once every 10000 ms; for example, a check 4 seconds after the last one
   * returns the cached value.
   */
  public static boolean isScreenOn() {
    boolean screenOn = DeviceInfo.screenOn;

    // while the screen is known to be off, ask the power manager again at most every ten seconds
    if (!screenOn && SystemClock.elapsedRealtime() - lastScreenCheckTime >= 10000) {
      // The timestamp is updated before the query, so a query that throws still waits the full
      // interval before the next try.
      lastScreenCheckTime = SystemClock.elapsedRealtime();
      try {
        PowerManager powerManager = (PowerManager) z.a()
            .getSystemService(com.bytedance.sdk.openadsdk.core.o.u.u1629464468650dc(""));
        if (powerManager != null) {
          DeviceInfo.screenOn = powerManager.isInteractive();
        }
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }
    return DeviceInfo.screenOn;
  }

  public static boolean isLargeScreen(Context context) {
    try {
      // The low four bits of screenLayout hold the size class; 3 and above means large or
      // extra-large.
      return (context.getResources().getConfiguration().screenLayout & 0xF) >= 3;
    } catch (Throwable throwable) {
      return false;
    }
  }

  public static boolean isTelevision(Context context) {
    try {
      // A uiMode type of 4 is the television mode.
      return 4 == (context.getResources().getConfiguration().uiMode & 0xF);
    } catch (Throwable throwable) {
      return false;
    }
  }

  public static int getScreenType(Context context) {
    // Television is checked first, so a large TV reports 3, not 2.
    return isTelevision(context) ? 3 : (isLargeScreen(context) ? 2 : 1);
  }

  public static float getScreenBrightness() {
    // Stays -1 when the setting cannot be read, so the result is then -1.0.
    int screenBrightnessInt = -1;
    try {
      Context context = z.a();
      if (context == null) {
        return -1.0F;
      }
      // The setting ranges from 0 to 255; example: 128 gives round(128/255*10)/10 = 0.5.
      screenBrightnessInt = Settings.System.getInt(context.getContentResolver(),
          ((com.bytedance.sdk.openadsdk.core.o.u.a) null).u$a1629464468655dc(""), -1);
    } catch (Throwable e2) {
      LogUtil.log(((com.bytedance.sdk.openadsdk.core.o.u.a) null).u$a1629464468655dc(""), e2.getMessage());
    }
    // scale 0..255 to 0..1, rounded to one decimal
    return (screenBrightnessInt < 0) ? -1.0F : (Math.round(screenBrightnessInt / 255.0F * 10.0F) / 10.0F);
  }

  /**
   * Returns 1 when accessibility is enabled, 0 when it is not, and -1 when there is no manager;
   * unlike its neighbours it does not catch exceptions.
   */
  public static int getAccessibilityState() {
    AccessibilityManager accessibilityManager =
        (AccessibilityManager) z.a().getSystemService(
            ((com.bytedance.sdk.openadsdk.core.o.u.a) null).u$a1629464468655dc(""));
    if (accessibilityManager == null) {
      return -1;
    }
    boolean enabled = accessibilityManager.isEnabled();
    return enabled ? 1 : 0;
  }

  @Keep
  public static JSONObject getDeviceInfoJson(Context context) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put(c.c1629464468656dc(""), u_2.d(context));
      jsonObject.put(c.c1629464468656dc(""), u_2.c(context));
      jsonObject.put(c.c1629464468656dc(""), u_2.e(context));
      jsonObject.put(c.c1629464468656dc(""), u_2.g(context));
      jsonObject.put(c.c1629464468656dc(""), u_2.h(context));
      jsonObject.put(c.c1629464468656dc(""), u_2.f(context));
      // Wall-clock time minus uptime, which approximates when the device booted, in milliseconds.
      jsonObject.put(c.c1629464468656dc(""), "" + (System.currentTimeMillis() - SystemClock.elapsedRealtime()));
      jsonObject.put(c.c1629464468656dc(""), "" + SystemClock.elapsedRealtime());
      jsonObject.put(c.c1629464468656dc(""), n.a());
      jsonObject.put(c.c1629464468656dc(""), u_2.b(context));
      jsonObject.put(c.c1629464468656dc(""), getScreenType(context));
      jsonObject.put(c.c1629464468656dc(""), 1);
      jsonObject.put(c.c1629464468656dc(""), Build.VERSION.SDK_INT);
      jsonObject.put(c.c1629464468656dc(""), "" + Build.VERSION.RELEASE);
      jsonObject.put(c.c1629464468656dc(""), Build.MANUFACTURER);
      jsonObject.put(c.c1629464468656dc(""), Build.MODEL);
      jsonObject.put(c.c1629464468656dc(""), Locale.getDefault().getLanguage());
      jsonObject.put(c.c1629464468656dc(""), NetworkUtil.getNetworkState(context));
      jsonObject.put(c.c1629464468656dc(""), getCachedMacAddress());
      jsonObject.put(c.c1629464468656dc(""), v.c(context));
      jsonObject.put(c.c1629464468656dc(""), v.d(context));
      jsonObject.put(c.c1629464468656dc(""), m.a());
      jsonObject.put(c.c1629464468656dc(""), h.a);
      jsonObject.put(c.c1629464468656dc(""), g_2.a().b());
      jsonObject.put(c.c1629464468656dc(""), ae.a().b());
      jsonObject.put(c.c1629464468656dc(""), getLanguageTag());
      // Rounds up to one decimal; -1.0 stays -1.0.
      double d1 = Math.ceil((getScreenBrightness() * 10.0F)) / 10.0D;
      jsonObject.put(c.c1629464468656dc(""), d1);
      // Inverted on purpose: 0 means the screen is on and 1 means it is off.
      jsonObject.put(c.c1629464468656dc(""), isScreenOn() ? 0 : 1);
      jsonObject.put(c.c1629464468656dc(""), u.b(context));
      jsonObject.put(c.c1629464468656dc(""), u.c(context));
      jsonObject.put(c.c1629464468656dc(""), u.d(context));
      // The percentage is truncated; for example, 45.7 becomes 45.
      jsonObject.put(c.c1629464468656dc(""), (int) BatteryInfo.getBatteryLevel(context));
      jsonObject.put(c.c1629464468656dc(""), BatteryInfo.getBatteryStatus(context));
      String totalMemory = u.a(context);
      // u.a must return a decimal number here; a non-numeric value throws, and that stops filling
      // at this key.
      jsonObject.put(c.c1629464468656dc(""), "" + (Long.parseLong(totalMemory) * 1024L));
      jsonObject.put(c.c1629464468656dc(""), String.valueOf(u.e(context)));
      jsonObject.put(c.c1629464468656dc(""), String.valueOf(u.f(context)));
      jsonObject.put(c.c1629464468656dc(""), String.valueOf(u.g(context)));
      jsonObject.put(c.c1629464468656dc(""), u.h(context));
      jsonObject.put(c.c1629464468656dc(""), getAccessibilityState());
      jsonObject.put(c.c1629464468656dc(""), o.c());
      jsonObject.put(c.c1629464468656dc(""), o.b());
      jsonObject.put(c.c1629464468656dc(""), com.bytedance.sdk.openadsdk.core.d.a.b(context));
      jsonObject.put(c.c1629464468656dc(""), g_2.a().b());
      jsonObject.put(c.c1629464468656dc(""), ae.a().b());
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return jsonObject;
  }

  /**
   * Registers one PackageReceiver for a single action limited to one data scheme, and does it only
   * once after success; failures are ignored.
   */
  public static void registerPackageReceiver(Context context) {
    if (packageReceiverRegistered) {
      return;
    }
    try {
      PackageReceiver packageReceiver = new PackageReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(r.r1629464468653dc(""));
      intentFilter.addDataScheme(r.r1629464468653dc(""));
      context.registerReceiver((BroadcastReceiver) packageReceiver, intentFilter);
      packageReceiverRegistered = true;
    } catch (Throwable throwable) {}
  }

  public static void listenSignalStrength(Context context) {
    if (signalListenerRegistered) {
      return;
    }
    try {
      // A missing w_2.b controller counts as permission to read phone state.
      if (w_2.b == null || w_2.b.isCanUsePhoneState()) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(r.r1629464468653dc(""));
        // 256: signal strength updates
        if (telephonyManager != null) {
          // The anonymous listener keeps only the GSM value and ignores null updates.
          telephonyManager.listen(new PhoneStateListener() {
              @Override
              public void onSignalStrengthsChanged(SignalStrength strength) {
                super.onSignalStrengthsChanged(strength);
                if (strength != null)
                  DeviceInfo.setSignalStrength(strength.getGsmSignalStrength());
              }
            }, 256);
          signalListenerRegistered = true;
        }
      }
    } catch (Throwable throwable) {
    }
  }

  @Keep
  @NonNull
  public static String getCachedMacAddress() {
    if (TextUtils.isEmpty(macAddress)) {
      // Tries the value stored under this key before looking at network interfaces.
      macAddress = l_2.a(r.r1629464468653dc(""), 172800000L);
      if (TextUtils.isEmpty(macAddress)) {
        String address = r.r1629464468653dc("");
        // The controller here comes from l_2.d(), unlike the w_2.b used elsewhere; when it is
        // null, no interface is read.
        TTCustomController controller = l_2.d().g();
        // the interfaces are only read when the host app allows Wi-Fi state and location
        if (controller != null && controller.isCanUseWifiState() && controller.isCanUseLocation()) {
          // Falls back to a second interface name when the first gives nothing.
          address = getMacAddress(r.r1629464468653dc(""));
          if (TextUtils.isEmpty(address)) {
            address = getMacAddress(Dispatcher.xorDecode(""));
          }
        }
        // The result, or the fallback string when it is empty, is cached in memory and written
        // back under the same key, so later calls skip the lookup.
        macAddress = TextUtils.isEmpty(address) ? r.r1629464468653dc("") : address;
        l_2.a(r.r1629464468653dc(""), macAddress);
      }
    }
    return macAddress;
  }

  /**
   * Returns its argument, matching setSignalStrength.
   */
  public static boolean setScreenOn(boolean screenOn) {
    DeviceInfo.screenOn = screenOn;
    return screenOn;
  }

  public static String getLanguageTag() {
    // Gives a BCP 47 tag such as "en-US".
    String language = Locale.getDefault().toLanguageTag();
    return TextUtils.isEmpty(language) ? "" : language;
  }

  public static class BatteryInfo {

    /**
     * Shared by both battery reads; registerReceiver with a null receiver only returns the current
     * sticky intent and registers nothing.
     */
    public static final IntentFilter batteryFilter = new IntentFilter(Dispatcher.xorDecode(""));

    /**
     * @return int, -1 未知, 否则 0 或 1
     */
    public static int getBatteryStatus(Context context) {
      try {
        Intent batteryIntent = context.registerReceiver(null, batteryFilter);
        if (batteryIntent != null) {
          int status = batteryIntent.getIntExtra(Dispatcher.xorDecode(""), -1);
          if (status == -1) {
            return status;
          } else {
            // Only the value 2 maps to 1; every other known value maps to 0.
            return status == 2 ? 1 : 0;
          }
        }
      } catch (Throwable e2) {

      }
      return -1;
    }

    public static float getBatteryLevel(Context context) {
      try {
        Intent batteryIntent = context.registerReceiver(null, batteryFilter);
        if (batteryIntent == null) {
          return 0;
        } else {
          int level = batteryIntent.getIntExtra(Dispatcher.xorDecode(""), -1);
          int scale = batteryIntent.getIntExtra(Dispatcher.xorDecode(""), -1);
          // Example: level 45 with scale 100 gives 45.0. It returns 0 when there is no sticky
          // intent or the read throws.
          return level * 100 / (float) scale;
        }
      } catch (Throwable e2) {

      }
      return 0;
    }
  }

  public static class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        // For the matching action, appends a record of the data string and the current time to the
        // JSON array stored under one c_2 key, by reading, parsing, appending and writing it back.
        // The stored list grows by one per broadcast.
        if (intent.getAction().equals(((TextCipher.Decoder) null).decode(""))) {
          JSONObject jsonObject = new JSONObject();
          String str = intent.getDataString();
          jsonObject.put(((TextCipher.Decoder) null).decode(""), str);
          jsonObject.put(((TextCipher.Decoder) null).decode(""), System.currentTimeMillis());
          str = c_2.a(context).b(((TextCipher.Decoder) null).decode(""), "");
          // An empty stored value starts a new array; unparsable stored JSON throws, and the event
          // is dropped.
          JSONArray jsonArray = !TextUtils.isEmpty(str) ? new JSONArray(str) : new JSONArray();
          jsonArray.put(jsonObject);
          c_2.a(context).a(((TextCipher.Decoder) null).decode(""), jsonArray.toString());
        }
      } catch (Throwable e2) {
      }
    }
  }

  public static class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Only the two compared actions change screenOn; any other action leaves it as it is.
      if (((com.bytedance.sdk.openadsdk.core.o.u.a) null).u$a1629464468655dc("").equals(intent.getAction())) {
        DeviceInfo.setScreenOn(true);
        ((com.bytedance.sdk.openadsdk.core.o.u.a) null).u$a1629464468655dc("");
        ((com.bytedance.sdk.openadsdk.core.o.u.a) null).u$a1629464468655dc("");
      } else if (((com.bytedance.sdk.openadsdk.core.o.u.a) null).u$a1629464468655dc("").equals(intent.getAction())) {
        DeviceInfo.setScreenOn(false);
        ((com.bytedance.sdk.openadsdk.core.o.u.a) null).u$a1629464468655dc("");
        ((com.bytedance.sdk.openadsdk.core.o.u.a) null).u$a1629464468655dc("");
      }
    }
  }

  /**
   * Writes a series of storage, battery and memory figures through c_2, each under its own key,
   * and returns early when there is no application context.
   */
  public static void reportStats() {
    Context context = z.a();
    if (context == null) {
      return;
    }
    int i = u.g();
    c_2.a(context).a(((TextCipher.Decoder) null).decode(""), i);
    int battery = u.c(u.g());
    c_2.a(context).a(((TextCipher.Decoder) null).decode(""), battery);
    int sd_avalable_mem = u.d(u.g());
    c_2.a(context).a(((TextCipher.Decoder) null).decode(""), sd_avalable_mem);
    String rom_total_mem = u.e(context, ((TextCipher.Decoder) null).decode(""));
    // This figure is written only when u.e returned a value.
    if (rom_total_mem != null) {
      c_2.a(context).a(((TextCipher.Decoder) null).decode(""), rom_total_mem);
    }
    long sd_total_mem = u.h();
    c_2.a(context).a(((TextCipher.Decoder) null).decode(""), sd_total_mem);
    // free space of the data directory
    long phone_ram_avalable_mem = 0;
    try {
      File dir = Environment.getDataDirectory();
      StatFs stat = new StatFs(dir.getPath());
      long blockSize = stat.getBlockSize();
      long availableBlocks = stat.getAvailableBlocks();
      // Free space is available blocks times block size; for example, 1,000,000 blocks of 4096
      // bytes gives 4,096,000,000. It stays 0 if StatFs fails.
      phone_ram_avalable_mem = availableBlocks * blockSize;
    } catch (Throwable throwable) {
    }
    c_2.a(context).a(((TextCipher.Decoder) null).decode(""), phone_ram_avalable_mem);
    long phone_ram_total_mem = u.i();
    c_2.a(context).a(((TextCipher.Decoder) null).decode(""), phone_ram_total_mem);
    // Stored as 1 or 0, since the store call takes an int here.
    int stateFlag = u.j() ? 1 : 0;
    c_2.a(context).a(((TextCipher.Decoder) null).decode(""), stateFlag);
  }
}
