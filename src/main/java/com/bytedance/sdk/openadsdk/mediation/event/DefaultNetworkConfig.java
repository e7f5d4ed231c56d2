/*
 * Gives the event-log library's LogConfig fixed settings: channel 1, non-batch uploads every 40
 * 000 ms, and debug, encryption and monitoring turned off. Saving runs on ThreadPoolManager's
 * log-save executor. The upload executor, monitor, store and event parser are all returned as
 * null. encrypt and decrypt both pass the string to CryptoUtils with the key from
 * AesCipher.decodeKey, fetched again on each call, so the two only match while that key stays the
 * same.
 */
package com.bytedance.sdk.openadsdk.mediation.event;

import android.content.Context;

import com.bytedance.sdk.component.crypto.CryptoUtils;
import com.bytedance.sdk.component.eventlog.upload.api.LogConfig;
import com.bytedance.sdk.component.eventlog.upload.api.LogMonitor;
import com.bytedance.sdk.component.eventlog.upload.api.LogStore;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.mediation.thread.ThreadPoolManager;
import com.bytedance.sdk.openadsdk.mediation.crypto.AesCipher;

import java.util.concurrent.Executor;

import org.json.JSONObject;

public class DefaultNetworkConfig implements LogConfig {


    /**
     * Set only in the constructor and returned unchanged by getTag.
     */
    private final String logTag;

    @Override
    public Executor getUploadExecutor() {
        return null;
    }

    public DefaultNetworkConfig() {
        this.logTag = "[PAGM_8461]";
    }

    @Override
    public String getTag() {
        return this.logTag;
    }

    @Override
    public int getChannel() {
        return 1;
    }

    @Override
    public boolean isBatchUpload() {
        return false;
    }

    @Override
    public long getUploadIntervalMillis() {
        // 40 000 ms gives one upload pass every 40 seconds.
        return 40000L;
    }

    @Override
    public Executor getSaveExecutor() {
        return ThreadPoolManager.getLogSaveExecutor();
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isEncryptEnabled() {
        return false;
    }

    @Override
    public LogMonitor getMonitor() {
        return null;
    }

    @Override
    public boolean isMonitorEnabled() {
        return false;
    }

    @Override
    public String encrypt(String s) {
        return CryptoUtils.encrypt(s, AesCipher.decodeKey());
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    @Override
    public String decrypt(String s) {
        // Must use the same key as encrypt above, or data written by encrypt cannot be read back.
        return CryptoUtils.decrypt(s, AesCipher.decodeKey());
    }

    @Override
    public LogStore getStore() {
        return null;
    }

    @Override
    public com.bytedance.sdk.component.eventlog.upload.api.model.LogEvent parseEvent(JSONObject jSONObject) {
        return null;
    }
}
