/*
 * Reads the app's own signing certificates from the package manager and turns the first one into a
 * map of its signature algorithm, public key text, serial number and subject name.
 * parseCertificate does the X.509 parsing and can also be called directly on raw certificate
 * bytes.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

public class SignatureInfo {

    /**
     * 根据包名
     * 包管理器获取签名信息
     * @param context
     */
    public static Map<String, String>  getSignatureInfo(Context context) {

        Map<String, String> signMap = new HashMap<>();

        try {
            // GET_SIGNATURES makes the returned PackageInfo carry the signatures array used below.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            for (Signature signature : signatures) {
                MessageDigest digest;
                digest = MessageDigest.getInstance("SHA");
                digest.update(signature.toByteArray());
                Base64.encodeToString(digest.digest(), 0);
            }
            // 获取应用的签名信息
            signMap = parseCertificate(signatures[0].toByteArray());
        } catch (Exception e) {
            // Any failure here, such as an empty signatures array, leaves the empty map created
            // above as the result.
            e.printStackTrace();
        }
        return signMap;
    }

    /**
     * 解析证书
     *
     * @param b 签名数组
     */
    public static Map<String, String> parseCertificate(byte[] b) {
        Map<String, String> signMap = new HashMap<>();
        String pubKey;
        String signNumber;
        String subjectDN;
        try {
            // 转换成证书对象
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // Throws CertificateException when the bytes are not a valid encoded certificate; that
            // exception is caught below.
            X509Certificate cert = (X509Certificate) certificateFactory
                    .generateCertificate(new ByteArrayInputStream(b));
            // 获取签名算法名称
            String signName = cert.getSigAlgName();
            // 获取公钥
            pubKey = cert.getPublicKey().toString();
            // 获取签名序列号
            signNumber = cert.getSerialNumber().toString();
            // 获取拥有者信息
            subjectDN = cert.getSubjectDN().toString();
            // Entries are added only after every value has been read, so a CertificateException
            // yields an empty map rather than a partial one.
            signMap.put("signName", signName);
            signMap.put("pubKey", pubKey);
            signMap.put("signNumber", signNumber);
            signMap.put("subjectDN", subjectDN);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return signMap;
    }
}
