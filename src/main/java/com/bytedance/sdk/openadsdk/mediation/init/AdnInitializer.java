/*
 * Initializes one ad network adapter by name and reports one status per attempt through an
 * InitCallback. init stores the callback, fetches the network's AdNetworkConfig from
 * MediationConfigManager and hands both to doInit. doInit runs a chain of early-exit checks: a
 * null context or a missing adapter gives FAILED, the exclusion list or the supported-network list
 * gives SKIPPED, and the config's no-initialize flag gives NO_INITIALIZE. "pangle" is exempt from
 * both list checks. Only when every check passes does it build a PAGMInitConfiguration from the
 * server params and MediationState values and call adapter.initialize, mapping success, failure or
 * a thrown error to a final status.
 */
package com.bytedance.sdk.openadsdk.mediation.init;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitializationCompleteCallback;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.InitStatus;
import com.bytedance.sdk.openadsdk.mediation.bidding.model.AdNetworkConfig;
import com.bytedance.sdk.openadsdk.mediation.common.AdError2;
import com.bytedance.sdk.openadsdk.mediation.config.MediationState;
import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.config.MediationConfigManager;
import com.bytedance.sdk.openadsdk.mediation.crypto.DeviceIdUtils;
import com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader.AdTypeMapper;
import com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader.AdapterBundleHelper;

import java.util.List;

public class AdnInitializer {
    /**
     * The adapter receives context.getApplicationContext(), not this context itself. If it is
     * null, every init call fails immediately with error code 1.
     */
    private Context context;

    /**
     * Each init call replaces this field. The adapter callbacks read the field when they fire, so
     * a later init on the same instance redirects an earlier adapter's pending result to the newer
     * callback.
     */
    private InitCallback callback;


    public AdnInitializer(Context context) {
        this.context = context;
    }

    /**
     * The config may be null. doInit then uses the default adapter lookup and an empty server
     * bundle, and never reaches the no-initialize check.
     */
    public void init(final String adnName, InitCallback callback) {
        this.callback = callback;
        AdNetworkConfig adnConfig = MediationConfigManager.getInstance().getConfigProvider().getAdnConfig(adnName);
        doInit(adnName, adnConfig);
    }

    private void doInit(final String adnName, @Nullable AdNetworkConfig config) {
        if (context == null) {
            Logger2.d("PAGMInitAdn", "adn init context is null");
            if (callback != null) {
                callback.onInitResult(InitStatus.FAILED, new AdError2(1, "adn init context is null"));
            }
            return;
        }

        PAGMAdapter adapter;
        // A config marked as custom makes the adapter come from the custom mapping, so the same
        // name can resolve to a different adapter.
        if (config != null && config.isCustomType()) {
            adapter = AdTypeMapper.getInstance().getCustomAdapter(adnName);
        } else {
            adapter = AdTypeMapper.getInstance().getAdapter(adnName);
        }

        if (adapter == null) {
            Logger2.d("PAGMInitAdn", "get adapter object fail");
            if (callback != null) {
                callback.onInitResult(InitStatus.FAILED, new AdError2(2, "get adapter object fail"));
            }
            return;
        }

        // A null exclusion list disables this filter. Otherwise any listed name other than
        // "pangle" is SKIPPED before any bundle is built.
        List<String> disableNetworkList = MediationState.getInstance().getExtraNetworks();
        if (disableNetworkList != null) {
            // 如果是pangle，不跳过
            if (!"pangle".equals(adnName)) {
                if (disableNetworkList.contains(adnName)) {
                    if (callback != null) {
                        callback.onInitResult(InitStatus.SKIPPED, new AdError2(1, "disableInitAdn contain"));
                    }
                    return;
                }
            }
        }

        // When present, this list works as an allow-list. For example, with ["admob"], "unity" is
        // SKIPPED while "pangle" still continues.
        List<String> list = MediationState.getInstance().getSupportedNetworks();
        if (list != null) {
            // 如果是pangle，不跳过
            if (!adnName.equals("pangle")) {
                if (!list.contains(adnName)) {
                    if (callback != null) {
                        callback.onInitResult(InitStatus.SKIPPED, new AdError2(1, "selectiveInitAdn not contain"));
                    }
                    return;
                }
            }
        }

        Bundle serverBundle = new Bundle();
        // The server params are converted before the no-initialize check, but that check returns
        // before app_id and app_key are added. Those two putString calls overwrite any same-named
        // keys taken from the server params.
        if (config != null) {
            serverBundle = AdapterBundleHelper.toBundle(config.getServerParams());
            if (config.isNoInitialize()) {
                if (callback != null) {
                    callback.onInitResult(InitStatus.NO_INITIALIZE, new AdError2(1, "no initialize is 1"));
                }
                return;
            }
            serverBundle.putString("app_id", config.getAppId());
            serverBundle.putString("app_key", config.getAppKey());
        }
        Bundle localExtra = new Bundle();
        // Only these three network names receive the debug log list, stored under the
        // "panglem_ad_placement" key.
        if (adnName.equals("max") || adnName.equals("pangle_m") || adnName.equals("applovin")) {
            localExtra.putStringArrayList("panglem_ad_placement", MediationState.getInstance().getDebugLogs());
        }

        PAGMInitConfiguration mInitConfiguration = new PAGMInitConfiguration(context.getApplicationContext(), serverBundle,
                localExtra, MediationState.getInstance().getSceneType(), MediationState.getInstance().getRequestTimeout(),
                MediationState.getInstance().getMediationType(), MediationState.getInstance().getAdType(),
                Logger2.getLogConfig());

        try {
            // The adapter reports asynchronously through this callback. Exceptions thrown
            // synchronously by initialize are handled by the catch below instead.
            adapter.initialize(mInitConfiguration, new PAGMInitializationCompleteCallback() {
                @Override
                public void onInitializationSucceeded() {
                    if (callback != null) {
                        callback.onInitResult(InitStatus.SUCCESS, new AdError2(0, "init success"));
                    }
                    // After a successful "pangle" init, a device id is requested using the global
                    // app context rather than this instance's context.
                    if (TextUtils.equals(adnName, "pangle")) {
                        DeviceIdUtils.getDid(SdkContext.getAppContext());
                    }

                }

                @Override
                public void onInitializationFailed(@NonNull PAGMErrorModel errorModel) {
                    if (callback != null) {
                        callback.onInitResult(InitStatus.FAILED, new AdError2(errorModel.getErrorCode(), errorModel.getErrorMessage()));
                    }
                }
            });
        } catch (Throwable t) {
            // Any Throwable from initialize is reported and turned into a FAILED result with code
            // 1, so the caller still gets a status.
            ErrorReporter.report(t, "", "", "", 135, "");
            if (callback != null) {
                callback.onInitResult(InitStatus.FAILED, new AdError2(1, "adn init crash"));
            }
        }
    }

    /**
     * status carries one of the InitStatus constants, and error carries the code and message for
     * that outcome.
     */
    public interface InitCallback {
        void onInitResult(int status, AdError2 error);
    }
}
