/*
 * Loads app configuration at startup: init copies the manifest meta-data into metaData, then
 * decrypts the bundled conf.sec asset into values using a key built from the seed.conf asset, the
 * first signing certificate and the package name. Finally it checks that an MD5 built from the
 * certificate's signature matches the decrypted checkId entry and throws on a mismatch. init must
 * run before getConfig, which reads only from values.
 */
package com.selnelio.config;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.selnelio.tools.annotation.QVMProtect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.KeepMethod;
import unnamed.KeepClass;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.security.EncryptKits;
import com.selnelio.tools.security.HashType;

@KeepClass
public class AppConfiguration
{
    public static final Logcat LOGGER = Logcat.obtain(AppConfiguration.class);
    public static final Map<String, String> values = new HashMap<>();
    public static final Map<String, String> metaData = new HashMap<>();

    /**
     * A missing key gives an empty string rather than null, so callers can compare the result
     * without a null check.
     */
    public static String getConfig(String key)
    {
        if(values.containsKey(key))
            return values.get(key);
        else
            return "";
    }

    @QVMProtect
    @KeepMethod
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static void init(Application context) throws RuntimeException
    {
        ApplicationInfo ai = context.getApplicationInfo();
        boolean debuggable = ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        try
        {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            Iterator<String> keys = metaData.keySet().iterator();
            while (keys.hasNext())
            {
                String key = keys.next();
                Object value = metaData.get(key);
                // Keys with a null value are stored as empty strings, so every key in the bundle
                // appears in the map.
                if (null == value)
                {
                    value = "";
                }
                AppConfiguration.metaData.put(key, value.toString());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        AssetManager am = context.getAssets();
        InputStream is = null;
        boolean signatureMismatch = false;
        try
        {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signer is used; the MD5 hash and the certificate serial number both
            // come from it.
            Signature signature = pi.signatures[0];
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
            String sn = EncryptKits.hash(signature.toByteArray(), HashType.MD5, true);

            String id = cert.getSerialNumber().toString();

            String seed = FileKits.parseString(am.open("seed.conf"));
            is = am.open("conf.sec");
            int readed;
            byte[] buf = new byte[4096];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (-1 != (readed = is.read(buf)))
            {
                baos.write(buf, 0, readed);
            }

            // The key is seed + serial number + signature MD5 + package name + key part, so a
            // change to any of these changes what decryption produces.
            String key = seed + id + sn + context.getApplicationInfo().packageName + AppUtils.getKeyPart(context);

            // Decrypted content has the form {name:value,name:value,...}
            String params = new String(EncryptKits.decrypt(baos.toByteArray(), key));
            // Drops the first and last characters and splits on commas: "{a:x,b:y}" gives "a:x"
            // and "b:y"; a value that contains a comma is split into separate pieces.
            String[] paramsSpan = params.substring(1, params.length() - 1).split(",");

            for (String value : paramsSpan)
            {
                String[] property = value.trim().split(":");
                // Pieces that do not split into exactly two parts are skipped: "a:x:y" yields
                // three parts, and "a:" yields one because String.split drops trailing empty
                // strings.
                if (2 == property.length)
                {
                    values.put(property[0], new String(EncryptKits.decodeValue(property[1])));
                }
            }

            key = seed + EncryptKits.toHex(cert.getSignature(), true) + context.getApplicationInfo().packageName + AppUtils.getKeyPart(context);

            // A missing checkId makes getConfig return "", so the comparison fails and init
            // throws.
            if (!EncryptKits.MD5(key, true).equals(getConfig("checkId")))
            {
                signatureMismatch = true;
            }
        } catch (Exception e)
        {
            // An exception here leaves signatureMismatch false, so init returns normally with
            // whatever values were parsed so far.
            LOGGER.exception(e);
        } finally
        {
            if(null != is) try
            {
                is.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        if (signatureMismatch)
        {
            throw new RuntimeException("...");
        }
    }
}
