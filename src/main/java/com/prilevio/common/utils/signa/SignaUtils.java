/*
 * Looks up a package's signing certificates through PackageManager, hashes the first one with MD5
 * and writes the hex result to the debug log. getSign drives this path: getRawSignature fetches
 * the certificates, getMessageDigest hashes and hex-encodes them, and stdout or errout logs the
 * outcome. Nothing is returned to the caller.
 */
package com.prilevio.common.utils.signa;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

/**
 * Des: 获取签名的 md5
 */
public class SignaUtils {

    static String TAG = SignaUtils.class.getSimpleName();

    public static void stdout(String packageName, String code) {
        Log.d(TAG, "stdout() called with: [" + packageName + "], code = [" + code + "]");
    }

    public static void errout(String reason) {
        Log.d(TAG, "errout() called with: reason = [" + reason + "]");
    }

    /**
     *
     * @param context
     *            上下文
     * @param pkgName
     *            待查询包名称
     * @return 签名数据
     */
    private static Signature[] getRawSignature(Context context, String pkgName) {
        // Null or empty names are rejected before PackageManager is touched; this is logged
        // through errout and returns null.
        if (pkgName == null || pkgName.length() == 0) {
            errout("获取签名失败，包名为 null");
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            // GET_SIGNATURES asks PackageManager to fill info.signatures. An unknown package
            // throws NameNotFoundException, which is logged and turned into null.
            info = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (info == null) {
                errout("信息为 null, 包名 = " + pkgName);
                return null;
            }
            return info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            errout("包名没有找到...");
            return null;
        }
    }

    /**
     * @param pkgName
     *            包名
     */
    public static void getSign(Context context, String pkgName) {

        Signature[] signs = getRawSignature(context, pkgName);
        // A null result from getRawSignature and an empty array both end here, so the only output
        // is a log line.
        if (signs == null || signs.length == 0) {
            errout("signs is null");
            return;
        }
        // Only the first certificate is hashed; any further signers are not used.
        String signa = getMessageDigest(signs[0].toByteArray());
        stdout(pkgName, signa);

    }

    /**
     * 获取签名的 MD5值
     *
     * @param data
     */
    private static final String getMessageDigest(byte[] data) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            byte[] digest = messageDigest.digest();
            // An MD5 digest is 16 bytes, and each byte becomes two hex characters, which gives 32.
            char[] hexChars = new char[32];
            for (int i = 0, j = 0; ; i++) {
                if (i >= 16)
                    return new String(hexChars);
                // Bytes are signed, so b is sign-extended. For 0xA5, b is 0xFFFFFFA5. The >>>
                // binds before the mask, so b >>> 4 is 0x0FFFFFFA, and & 0xF leaves 0xA, which is
                // written as 'a'. Then b & 0xF gives '5', so the pair is "a5".
                int b = digest[i];
                hexChars[(j++)] = hexDigits[(0xF & b >>> 4)];
                hexChars[(j++)] = hexDigits[(b & 0xF)];
            }
        } catch (Exception e) {
        }
        // Reached only when the MD5 lookup or hashing throws, because the exception is swallowed
        // above.
        return null;
    }

    /**
     * 获取签名的 MD5 的值
     *
     * @param data
     */
    private static final byte[] getRawDigest(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            return messageDigest.digest();
        } catch (Exception e) {
        }
        return null;
    }
}
