/*
 * Holds backup server URLs for several endpoint groups, rebuilt from a settings JSON and read
 * through a process-wide singleton. parseConfig reads the "domain_backup_urls" object and sets the
 * retry flag from "domain_retry". Only when that flag is on does it store a positive timeout and
 * turn each host array into full HTTPS URLs with a fixed path per group. The URL getters return
 * null whenever retry is off, so callers see backups only if the latest parsed config enabled
 * retry. Lists are CopyOnWriteArrayList, so a list already handed to a reader can be iterated
 * while it is rebuilt, though the reader may see it part-way through.
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.report.ErrorReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DomainConfig {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile DomainConfig instance;

    /**
     * Each list starts null and is created the first time its key yields an array; after that the
     * same list object is cleared and refilled on every parse.
     */
    private List<String> adReviewUrls;

    private List<String> logUrls;

    private List<String> settingsUrls;

    private List<String> exchangeUrls;

    private List<String> rewardUrls;

    /**
     * Replaced only by positive values from the config.
     */
    private long timeout = 60000L;

    /**
     * Gates every URL getter; each parseConfig call with non-null data resets it from the config.
     */
    private boolean retryEnabled = false;

    private DomainConfig() {
    }

    public static DomainConfig getInstance() {
        if (instance == null) {
            synchronized (DomainConfig.class) {
                if (instance == null) {
                    instance = new DomainConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live list rather than a copy, so its contents change when parseConfig runs
     * again.
     */
    public List<String> getAdReviewUrls() {
        return retryEnabled ? adReviewUrls : null;
    }

    public List<String> getRewardUrls() {
        return retryEnabled ? rewardUrls : null;
    }

    public List<String> getLogUrls() {
        return retryEnabled ? logUrls : null;
    }

    public List<String> getExchangeUrls() {
        return retryEnabled ? exchangeUrls : null;
    }

    public List<String> getSettingsUrls() {
        return retryEnabled ? settingsUrls : null;
    }

    public long getTimeout() {
        return timeout > 0 ? timeout : 60000L;
    }

    // Rebuilds the backup URL lists; only applies when domain retry is enabled
    public void parseConfig(JSONObject data) {
        // A null argument changes nothing, keeping the previous flag, timeout and lists.
        if (data != null) {
            JSONObject domain = data.optJSONObject("domain_backup_urls");
            // A config without the backup object turns retry off; the old lists remain but the
            // getters hide them.
            if (domain == null) {
                retryEnabled = false;
                return;
            }
            int ret = domain.optInt("domain_retry", 0);
            // Only the exact value 1 enables retry, and a missing key defaults to 0. When
            // disabled, the method returns before touching the timeout or any list.
            retryEnabled = ret == 1;
            if (!retryEnabled) return;
            try {
                long timeoutValue = domain.optLong("timeout", 60000L);
                // Zero or negative timeouts are ignored, keeping the previous value.
                if (timeoutValue > 0) timeout = timeoutValue;
            } catch (Throwable e) {
                ErrorReporter.report(e,"","","",91,"");
            }
            // Each group is parsed in its own try, so a failure in one still lets the remaining
            // groups be rebuilt.
            try {
                // Cleared before parsing, so if the key is missing the group ends empty rather
                // than keeping old hosts.
                if (logUrls != null) {
                    logUrls.clear();
                }
                List<String> values = parseUrlList("u_log", domain);
                if (values != null) {
                    if (logUrls == null) {
                        logUrls = new CopyOnWriteArrayList<>();
                    }
                    for (String url : values) {
                        logUrls.add(("https://" + url + "/service/2/app_log/"));
                    }
                }
            } catch (Throwable e) {
                ErrorReporter.report(e,"","","",107,"");
            }
            try {
                if (settingsUrls != null) {
                    settingsUrls.clear();
                }
                List<String> values = parseUrlList("u_settings", domain);
                if (values != null) {
                    if (settingsUrls == null) {
                        settingsUrls = new CopyOnWriteArrayList<>();
                    }
                    for (String url : values) {
                        settingsUrls.add(("https://" + url + "/api/ad/union/mediation/config/"));
                    }
                }
            } catch (Throwable e) {
                ErrorReporter.report(e,"","","",123,"");
            }
            try {
                if (exchangeUrls != null) {
                    exchangeUrls.clear();
                }
                List<String> values = parseUrlList("", domain);
                if (values != null) {
                    if (exchangeUrls == null) {
                        exchangeUrls = new CopyOnWriteArrayList<>();
                    }
                    for (String url : values) {
                        exchangeUrls.add(("https://" + url + "/api/ad/union/mediation/exchange/"));
                    }
                }
            } catch (Throwable e) {
                ErrorReporter.report(e,"","","",139,"");
            }
            try {
                if (rewardUrls != null) {
                    rewardUrls.clear();
                }
                List<String> values = parseUrlList("u_reward", domain);
                if (values != null) {
                    if (rewardUrls == null) {
                        rewardUrls = new CopyOnWriteArrayList<>();
                    }
                    for (String url : values) {
                        rewardUrls.add(("https://" + url + "/api/ad/union/mediation/reward_video/reward/"));
                    }
                }
            } catch (Throwable e) {
                ErrorReporter.report(e,"","","",155,"");
            }
            try {
                if (adReviewUrls != null) {
                    adReviewUrls.clear();
                }
                List<String> values = parseUrlList("u_adreview", domain);
                if (values != null) {
                    if (adReviewUrls == null) {
                        adReviewUrls = new CopyOnWriteArrayList<>();
                    }
                    for (String url : values) {
                        // Unlike the other groups, ad review hosts get only the scheme prefix and
                        // no path.
                        adReviewUrls.add(("https://" + url));
                    }
                }
            } catch (Throwable e) {
                ErrorReporter.report(e,"","","",171,"");
            }

        }
    }

    /**
     * Returns null when the key is absent or not an array; otherwise it returns a new list of the
     * array's non-empty strings in their JSON order, which may be empty.
     */
    private List<String> parseUrlList(String name, JSONObject parent) {
        try {
            JSONArray jArray = parent.optJSONArray(name);
            if (jArray != null) {
                int length = jArray.length();
                List<String> array = new ArrayList<>();
                String url;
                for (int i = 0; i < length; i++) {
                    url = jArray.optString(i);
                    // Empty strings are skipped, so an array like ["", "h"] yields just ["h"].
                    if (!TextUtils.isEmpty(url)) {
                        array.add(url);
                    }
                }
                return array;
            }
        } catch (Throwable e) {
            ErrorReporter.report(e,"","","",189,"");
        }
        return null;
    }
}
