/*
 * Shared static helpers for app startup and image work. init must run first: it caches the
 * manifest meta-data and the debuggable flag, then decrypts the bundled asset t.sec into the
 * configs map. The key is built from the seed asset, the signing certificate and the package name
 * and version, and startup fails unless the decrypted checkId entry matches a digest of the same
 * inputs. getConfig and getChannel read those maps afterwards. compressBitmap and addWatermark are
 * independent JPEG helpers that write a file and return its path.
 */
package third.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.selnelio.tools.annotation.QVMProtect;
import com.selnelio.tools.media.BitmapKits;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import unnamed.CryptoUtils;
import com.selnelio.tools.SystemKits;
import unnamed.FileUtils;
import unnamed.KeepMethod;
import unnamed.Logger2;
import unnamed.Marker;
import unnamed.StringHelper;

@Marker
public class ThirdHelper {

    public static final Logger2 logger = new Logger2(ThirdHelper.class.getSimpleName());
    public static boolean isDebuggable;
    /**
     * Filled only by init from the decrypted t.sec content, so it stays empty until init succeeds.
     */
    public static final Map<String, String> configs = new HashMap<>();
    public static final Map<String, String> metaData = new HashMap<>();

    public static String getConfig(String key) {
        // Missing keys yield an empty string rather than null, so callers can compare without a
        // null check.
        return configs.containsKey(key) ? configs.get(key) : "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @KeepMethod
    @QVMProtect
    public static void init(Application context) throws RuntimeException {
        // True only when FLAG_DEBUGGABLE is set in the application flags.
        isDebuggable = (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        try {
            // Meta-data values of any type are stored as strings, and null values as "". A failure
            // here, such as an absent meta-data bundle, is only printed, so the signature check
            // still runs.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaBundle = appInfo.metaData;
            for (String key : metaBundle.keySet()) {
                Object value = metaBundle.get(key);
                if (value == null) value = "";
                metaData.put(key, value.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AssetManager assets = context.getAssets();
        InputStream inputStream = null;
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is used.
            Signature s = packageInfo.signatures[0];
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            ByteArrayInputStream in = new ByteArrayInputStream(s.toByteArray());
            X509Certificate cert = (X509Certificate) cf.generateCertificate(in);
            String signMd5 = CryptoUtils.signatureDigest(s.toByteArray(), true);
            //获取签名序列号
            String serialNumber = cert.getSerialNumber().toString();
            String seed = FileUtils.readStreamToString(assets.open("seed"));
            //t.sec文件
            inputStream = assets.open("t.sec");
            // Reads the whole asset into memory in 4 KB chunks until read returns -1.
            byte[] buffer = new byte[4096];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while (true) {
                int len = inputStream.read(buffer);
                if (-1 == len) {
                    break;
                }
                outputStream.write(buffer, 0, len);
            }
            StringBuilder decryptContentBuilder = new StringBuilder();
            // The key depends on the seed, certificate serial, signature digest, package name and
            // version code, so a change to any of them makes decryption produce other content.
            String dKey = seed + serialNumber + signMd5 + context.getApplicationInfo().packageName + SystemKits.getVersionCode(context);
            decryptContentBuilder.append(new String(CryptoUtils.decrypt(outputStream.toByteArray(), dKey)));
            // Drops the first and last character of the decrypted text before splitting.
            String decryptContent = decryptContentBuilder.substring(1, decryptContentBuilder.length() - 1);

            // Entries are comma-separated key:value pairs, trimmed first. A pair splitting into
            // other than two parts, such as "a:b:c" or "a", is skipped, and a repeated key keeps
            // its last value.
            String[] splitItems = decryptContent.split(",");
            for (String item : splitItems) {
                item = item.trim();
                String[] pair = item.split(":");
                if (2 == pair.length) {
                    String key = pair[0];
                    String value = pair[1];
                    configs.put(key, value);
                }
            }
            // Built from the same seed, package and version, but with a digest of the certificate
            // signature bytes in place of the serial and signing digest.
            String checkKey = seed
                    + CryptoUtils.certificateDigest(cert.getSignature(), true)
                    + context.getApplicationInfo().packageName
                    + SystemKits.getVersionCode(context);
            checkKey = CryptoUtils.stringDigest(checkKey, true);

            if (!checkKey.equals(getConfig("checkId"))) {
                throw new RuntimeException("...");
            }
        } catch (Exception e) {
            Log.e("ID", Log.getStackTraceString(e));
            // Any failure, including a checkId mismatch, is rethrown as a RuntimeException, so
            // init never returns normally with an unverified configuration.
            throw new RuntimeException("...");
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getChannel() {
        // Returns null if the manifest has no channel meta-data or init did not run.
        return metaData.get("channel");
    }

    public static String compressBitmap(String sourcePath, int size, int kb, String outPath) {
        // Decodes the file sampled to size, then scales it so its short side equals size.
        Bitmap compressBitmap = BitmapKits.scaleToShortSide(BitmapKits.decodeFileSampled(sourcePath, size), size);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        // Quality drops in steps of 10 while the output exceeds kb kilobytes. For kb=200 with 350,
        // 260 and 190 KB at 100, 90 and 80, it stops at 80. If the output never fits, the last
        // pass uses quality 0.
        while (baos.toByteArray().length / 1024.0F > kb && quality >= 10) {
            baos.reset();
            quality -= 10;
            compressBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        RandomAccessFile ras = null;

        try {
            ras = new RandomAccessFile(outPath, "rw");
            ras.seek(0);
            byte[] bytes = baos.toByteArray();
            // Setting the length truncates any longer existing file at outPath to the new JPEG
            // size.
            ras.setLength(bytes.length);
            ras.write(bytes);
            ras.close();
            baos.flush();
            baos.close();
        } catch (IOException e) {
            // Write errors are printed, and null is returned instead of outPath.
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (ras != null) {
                    ras.close();
                }
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outPath;
    }

    public static String addWatermark(@NonNull Context context, @NonNull String source, @DrawableRes int iconWatermark, String text, float waterWidthSmall) {
        // The output path appends "mask" directly to the source path.
        String outPath = StringHelper.concatString(source, "mask");
        final int textPadding = -400;
        final int textPaddingBottom = -40;
        final int textColor = Color.RED;
        // Font family name passed to Typeface.create below.
        final String textFontPath = "\u5b8b\u4f53";

        // The watermark is drawn on the sampled decode, not on a full-resolution copy.
        Bitmap bitmap = BitmapKits.decodeFileSampled(source, 300);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // create the new blank bitmap 创建一个新的和SRC长度宽度一样的位图
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newBitmap);

        // draw src into 在 0,0坐标开始画入SRC
        cv.drawBitmap(bitmap, 0, 0, null);

        Paint paint = new Paint();

        Bitmap iconBitmap = null;
        if (iconWatermark != 0) {
            iconBitmap = BitmapFactory.decodeResource(context.getResources(), iconWatermark);
            if (iconBitmap != null) {
                // draw watermark into
                paint.setAlpha(255);
                // Scales the icon's short side to width divided by waterWidthSmall, then centres
                // it. A 1200-pixel-wide image with waterWidthSmall 4 gives a 300-pixel short side.
                Bitmap scaledIcon = BitmapKits.scaleToShortSide(iconBitmap, (int) (width / waterWidthSmall));
                cv.drawBitmap(scaledIcon, (width - scaledIcon.getWidth()) / 2, (height - scaledIcon.getHeight()) / 2, paint);
            } else {
                logger.info("i", "water mark failed");
            }
        }
        // draw water mark text into
        if (!TextUtils.isEmpty(text)) {
            Typeface font = Typeface.create(textFontPath, Typeface.NORMAL);
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(textColor);
            textPaint.setTypeface(font);
            textPaint.setTextSize(40);

            //locate text to right bottom
            int watermark_x = width + textPadding;
            int watermark_y = height + textPaddingBottom;
            cv.drawText(text, watermark_x, watermark_y, textPaint);
        }
        cv.save();
        cv.restore();
        // Only the decoded icon is recycled here.
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
        }
        // On success returns the new masked path, and otherwise falls back to the unmodified
        // source path.
        if (BitmapKits.saveBitmap(outPath, newBitmap, Bitmap.CompressFormat.JPEG)) {
            return StringHelper.concatString(source, "mask");
        } else {
            return source;
        }
    }
}
