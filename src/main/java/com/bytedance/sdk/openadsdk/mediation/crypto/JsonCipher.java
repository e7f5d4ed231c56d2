/*
 * Encrypts outgoing JSON bodies and decrypts response envelopes. encryptWithHeaders looks up the
 * crypt level configured for the scene. Level 0 wraps the JSON in a cypher-3 envelope built with a
 * fresh random hex key and IV through CbcCipher. Any other level uses PangleEncryptManager's
 * type-4 encryption, after which the matching HTTP headers are added. decodeEnvelope reads the
 * "cypher" and "message" fields and dispatches to cypher-3 or type-4 decryption. Type-4 results
 * toggle the SdkConfig debug-mode flag, and a failed type-4 decrypt also records an error code
 * through setCryptConfig.
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import android.text.TextUtils;
import android.util.Pair;

import androidx.activity.compose.b;

import com.bytedance.sdk.component.embedapplog.PangleEncryptConstant;
import com.bytedance.sdk.component.embedapplog.PangleEncryptManager;
import com.bytedance.sdk.openadsdk.mediation.config.MediationConfigManager;
import com.bytedance.sdk.openadsdk.mediation.core.ProviderHolder;
import com.bytedance.sdk.openadsdk.mediation.core.SdkConfig;
import com.bytedance.sdk.openadsdk.mediation.core.net.HttpClient;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

/**
 * 负责请求/响应 JSON 的"封装成 type=3 信封"和"解密/组装密钥"等编码工作，
 * 以及 cypher=4 对接 {@link PangleEncryptManager}。
 */
public class JsonCipher {

    /**
     * This shared SecureRandom supplies the bytes behind every key and IV that randomHex produces.
     */
    private static Random random;

    static {
        random = new SecureRandom();
    }

    private static JSONObject encryptForScene(JSONObject json, PangleEncryptConstant.CryptDataScene cryptDataScene) {
        // Any scene other than the four listed gets level 0, so it falls back to the cypher-3
        // envelope.
        int cryptDataLevel = (cryptDataScene == PangleEncryptConstant.CryptDataScene.M_CONFIG)
                ? MediationConfigManager.getInstance().getConfigProvider().getConfigCryptLevel()
                : cryptDataScene == PangleEncryptConstant.CryptDataScene.M_AD_REVIEW
                ? MediationConfigManager.getInstance().getConfigProvider().getAdReviewCryptLevel()
                : (cryptDataScene == PangleEncryptConstant.CryptDataScene.M_EXCHANGE
                ? MediationConfigManager.getInstance().getConfigProvider().getExchangeCryptLevel()
                : (cryptDataScene == PangleEncryptConstant.CryptDataScene.M_REWARD_VERIFY
                ? MediationConfigManager.getInstance().getConfigProvider().getRewardVerifyCryptLevel() : 0));

        if (cryptDataLevel == 0) { // 不使用 cypher=4，走自研3.0 信封
            return packEnvelope(json);
        }
        JSONObject encrypted = PangleEncryptManager.encryptType4(json, new DefaultEncryptor(cryptDataScene));
        // Debug mode ends up true only if the returned object carries cypher 4.
        reportCypher(encrypted);
        return encrypted;
    }

    public static JSONObject encryptWithHeaders(JSONObject json, HttpClient httpClient, PangleEncryptConstant.CryptDataScene cryptDataScene) {
        JSONObject encrypted = encryptForScene(json, cryptDataScene);
        // packEnvelope never returns null, so this check only matters for the type-4 branch.
        if (encrypted != null) {
            applyEncryptHeaders(httpClient, encrypted);
        }
        return encrypted;
    }

    public static void applyEncryptHeaders(HttpClient httpClient, JSONObject json) {
        try {
            if (httpClient != null && json != null && json.length() > 0) {
                // Only type-4 bodies get the extra headers. Envelopes with cypher 3 or 0 are sent
                // without them.
                if (json.optInt("cypher") == 4) {
                    httpClient.addHeader("", "4");
                    httpClient.addHeader("Content-Type", "application/json; charset=utf-8");
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e,
                    "", "",
                    "", 260, "");
        }
    }

    private static void reportCypher(JSONObject json) {
        SdkConfig config = ProviderHolder.getInstance().getConfig();
        if (config != null) {
            config.setDebugMode(json != null && json.optInt("cypher") == 4);
        }
    }

    public static JSONObject decodeEnvelope(JSONObject json, PangleEncryptConstant.CryptDataScene cryptDataScene) {
        if (json == null) {
            return null;
        }
        try {
            // A missing "cypher" field reads as -1, and an empty message also skips decryption;
            // both cases return null. A decrypted string that is not valid JSON is caught,
            // reported, and also yields null.
            int cypher = json.optInt("cypher", -1);
            String message = json.optString("message");
            if (cypher >= 0 && !TextUtils.isEmpty(message)) {
                String plain = decryptByType(cypher, message, cryptDataScene);
                if (!TextUtils.isEmpty(plain)) {
                    return new JSONObject(plain);
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "", "",
                    "", 182, "");
        }
        return null;
    }

    // 自研3.0、4.0 解密方式
    private static String decryptByType(int cypher, String message, PangleEncryptConstant.CryptDataScene cryptDataScene) {
        if (cypher == 3) {
            return decrypt(message);
        }
        if (cypher == 4) {
            Pair result = PangleEncryptManager.decryptType4(message);
            if (result != null && result.second != null) {
                String plain = (String) result.second;
                SdkConfig config = ProviderHolder.getInstance().getConfig();
                if (config != null) {
                    config.setDebugMode(true);
                }
                return plain;
            }
            // On failure, the error code is taken from the pair's first element, or 0 when no pair
            // came back at all.
            int errorCode = result != null ? ((Integer) result.first).intValue() : 0;
            SdkConfig config2 = ProviderHolder.getInstance().getConfig();
            if (config2 != null) {
                config2.setDebugMode(false);
                config2.setCryptConfig(2, cryptDataScene, errorCode);
            }
        }
        // Cypher 0, unknown cypher values, and failed type-4 decrypts all return the message
        // unchanged. decodeEnvelope then tries to parse that raw text as JSON.
        return message;
    }

    // 自研3.0 加密流程，封装成信封
    public static JSONObject packEnvelope(JSONObject json) {
        JSONObject envelope = new JSONObject();
        // A null input yields an empty envelope, which applyEncryptHeaders later skips because its
        // length is 0.
        if (json != null) {
            try {
                String encrypted = encrypt(json.toString());
                // If encrypt returns null or empty, the plaintext is sent with cypher 0 instead of
                // failing the request.
                if (!TextUtils.isEmpty(encrypted)) {
                    envelope.put("message", encrypted);
                    envelope.put("cypher", 3);
                } else {
                    envelope.put("message", json.toString());
                    envelope.put("cypher", 0);
                }
            } catch (Throwable e) {
                ErrorReporter.report(e, "",
                        "", "", 48, "");
                // A second attempt stores the plaintext with cypher 0. If that also throws, the
                // envelope may be left partly filled.
                try {
                    envelope.put("message", json.toString());
                    envelope.put("cypher", 0);
                } catch (Throwable e2) {
                    ErrorReporter.report(e2,
                            "", "",
                            "", 52, "");
                    e2.getMessage();
                }
            }
        }
        return envelope;
    }

    // 自研3.0 解密流程
    public static String decrypt(String str) {
        // Expected layout: character 0 precedes a 32-character key at positions 1–32, then a
        // 16-character IV at 33–48, then the ciphertext. Input shorter than 49 characters is
        // returned unchanged. The stored key is half-swapped before use, mirroring encrypt.
        if (!TextUtils.isEmpty(str) && str.length() >= 49) {
            String key = swapHalves(str.substring(1, 33), 32);
            String iv = str.substring(33, 49);
            if (iv != null && key != null) {
                str = CbcCipher.decryptCbc(str.substring(49), iv, key);
            }
        }
        return str;
    }

    // 自研3.0 加密流程
    public static String encrypt(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // The unswapped key and the IV go to b.f, while CbcCipher uses the half-swapped key.
        // Because decrypt applies the same swap to characters 1–32, both sides use the same key.
        String rawKey = randomKey32();
        String key = swapHalves(rawKey, 32);
        String iv = randomKey16();
        // If key or IV generation failed, null is passed in place of the ciphertext.
        return b.f("3", rawKey, iv,
                (key == null || iv == null) ? null : CbcCipher.encryptCbc(str, iv, key));
    }

    // 自研3.0 加密流程之生成16位十六进制随机串
    public static String randomKey16() {
        String randomHex = randomHex(8);
        // Eight random bytes hex-encode to exactly 16 characters. The length check turns a null
        // result from randomHex into null here.
        if (randomHex != null && randomHex.length() == 16) {
            return randomHex;
        }
        return null;
    }

    // 自研3.0 加密流程之生成32位十六进制随机串
    public static String randomKey32() {
        String randomHex = randomHex(16);
        // Sixteen bytes give 32 hex characters, matching the key width that swapHalves and decrypt
        // expect.
        if (randomHex != null && randomHex.length() == 32) {
            return randomHex;
        }
        return null;
    }

    // 自研3.0 加密流程之字符串前后两半互换
    public static String swapHalves(String str, int length) {
        if (str != null && str.length() == length) {
            // For example, "abcd" with length 4 becomes "cdab". Applying the swap twice restores
            // the original, and a null or wrong-length input returns null.
            int half = length / 2;
            return str.substring(half, length) + str.substring(0, half);
        }
        return null;
    }

    // 自研3.0 加密流程之生成随机数
    public static String randomHex(int byteCount) {
        try {
            byte[] bytes = new byte[byteCount];
            // Any exception here is reported and returned as null, which randomKey16 and
            // randomKey32 pass on unchanged.
            random.nextBytes(bytes);
            return HexUtils.toHex(bytes);
        } catch (Exception e) {
            ErrorReporter.report(e, "",
                    "", "", 155, "");
            return null;
        }
    }

}
