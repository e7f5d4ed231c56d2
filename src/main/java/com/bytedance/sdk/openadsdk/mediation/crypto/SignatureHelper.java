/*
 * Computes colon-separated uppercase hex digests of the app's own signing certificates and caches
 * the resulting list per digest type. getSignatureHashes reads the signatures through
 * PackageManager and hashes each one with computeDigestHex. It stores the list in a static map, so
 * later calls with the same type return the same list without recomputing.
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.bytedance.sdk.openadsdk.report.ErrorReporter;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class SignatureHelper {
    /**
     * Keyed by digest type. An entry is written even when hashing fails, so an empty or partial
     * list is returned on later calls rather than retried.
     */
    private static HashMap<String,ArrayList<String>> signatureCache = new HashMap<>();

    // 按摘要类型缓存本应用签名的指纹列表
    public static ArrayList<String> getSignatureHashes(Context context,String type) {
        ArrayList<String> hashList = null;
        if(context != null && type != null) {
            String packageName = context.getPackageName();
            if(packageName==null){
                return null;
            }
            if(signatureCache.get(type)!=null){
                return signatureCache.get(type);
            }
            hashList = new ArrayList<>();
            try {
                Signature[] signaturesIterator=getPackageSignatures(context,packageName);
                // If the signature array is null, iterating it throws; the exception is reported
                // and the empty list is cached for this type.
                for (Signature signature : signaturesIterator) {
                    // An unrecognized type keeps this placeholder, so the list still holds one
                    // entry per signature.
                    String hash = "error!";
                    if("".equals(type)){
                        hash = computeDigestHex(signature, "");
                    }else if("SHA1".equals(type)){
                        hash = computeDigestHex(signature, "SHA1");
                    }else if("SHA256".equals(type)){
                        hash = computeDigestHex(signature, "SHA256");
                    }
                    hashList.add(hash);
                }
            } catch (Exception err) {
                ErrorReporter.report(err, "", "", "", 55, "");
            }
            signatureCache.put(type,hashList);
        }
        return hashList;
    }

    private static Signature[] getPackageSignatures(Context context, String packageName) {
        Signature[] signatures = null;
        try {
            // On a lookup failure the exception is reported and null is returned.
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (Exception e) {
            ErrorReporter.report(e, "", "", "", 74, "");
        }
        return signatures;
    }

    private static String computeDigestHex(Signature signature, String hash) {
        byte[] cert = signature.toByteArray();
        try {
            MessageDigest digest = MessageDigest.getInstance(hash);
            if (digest != null) {
                byte[] bytes = digest.digest(cert);
                final StringBuilder hexString = new StringBuilder();
                for(byte element:bytes) {
                    // Adding 0x100 forces three hex digits, so substring(1,3) keeps a zero-padded
                    // pair: byte 0x0A gives 0x10A, then "10a", then "0A".
                    final String appendString = Integer.toHexString(0x0100 + (element & 0x00FF)).substring(1,3).toUpperCase();
                    hexString.append(appendString).append(":");
                }

                // Drops the trailing colon, giving output such as "0A:FF:3C".
                return hexString.substring(0, hexString.length() - 1).toString();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, "", "", "", 101, "");
        }
        // Reached when the algorithm name is unavailable or hashing throws.
        return "error!";
    }
}
