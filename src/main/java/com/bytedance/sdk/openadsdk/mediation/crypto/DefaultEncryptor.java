/*
 * Encrypts JSON for one CryptDataScene fixed at construction: each encrypt call first records the
 * scene and type in the current SdkConfig, when one exists, and then returns the envelope built by
 * JsonCipher.packEnvelope.
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import com.bytedance.sdk.component.embedapplog.IDefaultEncrypt;
import com.bytedance.sdk.component.embedapplog.PangleEncryptConstant;
import com.bytedance.sdk.openadsdk.mediation.core.ProviderHolder;
import com.bytedance.sdk.openadsdk.mediation.core.SdkConfig;

import org.json.JSONObject;

public class DefaultEncryptor implements IDefaultEncrypt {

    private final PangleEncryptConstant.CryptDataScene scene;


    public DefaultEncryptor(PangleEncryptConstant.CryptDataScene scene) {
        this.scene = scene;
    }

    @Override
    public JSONObject encrypt(JSONObject json, int type) {
        SdkConfig sdkConfig = ProviderHolder.getInstance().getConfig();
        if (sdkConfig != null) {
            sdkConfig.setCryptConfig(1, this.scene, type);
        }
        return JsonCipher.packEnvelope(json);
    }
}
