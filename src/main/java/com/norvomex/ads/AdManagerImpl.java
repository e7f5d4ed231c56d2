/*
 * Sets up and fronts the app's ad stack. setup stores the activity, analytics tracker and
 * listener, then configureAds reads the remote "ads" JSON, picks an experiment block, builds the
 * per-format event trackers, the interstitial cooldown table and the strategy config, and starts
 * each platform that AdCore.init returns. Platform initializers report back through onInitDropped,
 * which starts the scheduler or issues the first loads, and on the first report marks the manager
 * initialized and fires onInited. Until then loadAd, showAd, isAdReady and getRevenue do nothing
 * or return defaults. The "new" strategy group routes loading through AlnoLixBridge, while other
 * groups load each format by hand.
 */
package com.norvomex.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.norvomex.alnolix.runtime.PreviousExitGuard;
import com.norvomex.base.track.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.AdEventListener;
import adformat.AdFormat2;
import admanager.AdManager;
import adsettings.AdSettings;
import alnolix.StrategyConfig;
import lifecycle.AdLifecycle;
import prefs.AppPrefs;
import com.norvomex.remote.RemoteConfigHolder;

public class AdManagerImpl implements AdManager, InitCallback, AdLifecycle {
   private static final String TAG = "hoho";
   private Activity activity;
   private AnalyticsTracker tracker;
   private AdEventListener sdkCallback;

   /**
    * The format trackers are created in configureAds and stay null before it runs, which is why
    * showAd and showBannerAd check them.
    */
   private AdEventTracker rewardedAd;
   private AdEventTracker interstitialAd;
   private AdEventTracker bannerAd;

   private PlatformInitializer platformInit;

   private String adNetwork;
   /**
    * Set by the first onInitDropped call or by the recovery skip, and cleared in onDestroy; it
    * gates the load, show and query methods.
    */
   private boolean initialized;
   /**
    * Stays "legacy" until configureAds resolves the group; only "new", in any letter case, selects
    * the scheduler strategy.
    */
   private String alnoLixGroup;
   /**
    * Replaced as a whole and read once into a local in isInCooldown, so one lookup never mixes two
    * tables.
    */
   private volatile CooldownTable cooldownTable;
   /**
    * elapsedRealtime in ms of the last interstitial close; 0 means none yet, which turns the
    * cooldown off.
    */
   private volatile long lastInterstitialShownAt;
   private static final long DAY_MILLIS = 86400000L;
   private AlnoLixBridge scheduler;
   /**
    * Set when the previous-exit guard matched, and attached to the init and complete events.
    */
   private String startupBlockReason;

   public AdManagerImpl() {
      this.initialized = false;
      this.alnoLixGroup = "legacy";
      this.platformInit = null;
   }

   /**
    * Any exception aborts the rest of setup after logging, leaving initialized false so that every
    * gated call is refused.
    */
   private void configureAds(boolean test) {
      try {
         // Read before the experiment is chosen so it can be reported as old_exp_name next to the
         // value read again afterwards.
         String oldExp = AppPrefs.prefs.getString("_last_exp_", "");
         String ads = RemoteConfigHolder.getInstance().getString("ads", "{}");
         JSONObject json = new JSONObject(ads);
         double sampleRate = json.optDouble("sample_rate", 1);
         boolean isUserSampled;
         // Sampling is decided once per install and persisted: with sample_rate 0.3 about 30% of
         // new installs get true, and a later rate change does not re-sample existing users.
         if (AppPrefs.prefs.contains("_sampled_user_")) {
            isUserSampled = AppPrefs.prefs.getBoolean("_sampled_user_", Boolean.FALSE);
         } else {
            isUserSampled = sampleRate > Math.random();
            AppPrefs.prefs.putBoolean("_sampled_user_", isUserSampled);
         }
         if (test) {
            isUserSampled = true;
         }
         Log.d(TAG, "sampled user " + isUserSampled);

         this.rewardedAd = new AdEventTracker(AdFormat2.REWARDED, this.sdkCallback, isUserSampled);
         // The interstitial tracker stamps the close time before delegating, which is the moment
         // the cooldown counts from.
         this.interstitialAd = new AdEventTracker(AdFormat2.INTERSTITIAL, this.sdkCallback, isUserSampled) {
            @Override
            public void trackClosed(boolean rewarded, String network, String adUnit,
                                    String mediation, String segment) {
               AdManagerImpl.this.lastInterstitialShownAt = SystemClock.elapsedRealtime();
               super.trackClosed(rewarded, network, adUnit, mediation, segment);
            }
         };
         this.bannerAd = new AdEventTracker(AdFormat2.BANNER, this.sdkCallback, isUserSampled);

         // A non-empty test id takes precedence over the selection made from the JSON.
         String testBxId = ExperimentSelector.getTestBxId(test);
         String bxId;
         if (testBxId.isEmpty()) {
            bxId = ExperimentSelector.chooseBxId(json);
         } else {
            bxId = testBxId;
         }
         JSONObject configs;
         // An unknown id falls back to "default"; if that key is missing too, getJSONObject throws
         // and setup aborts.
         if (json.has(bxId)) {
            configs = json.getJSONObject(bxId);
         } else {
            bxId = "default";
            configs = json.getJSONObject(bxId);
         }
         this.loadCooldownTable(configs.optJSONObject("inter_cd"));
         // The group's "strategy" key wins over the root one.
         this.alnoLixGroup = this.resolveStrategyGroup(json, configs);
         Log.d(TAG, "ad strategy group " + this.alnoLixGroup);
         StrategyConfig alnoLixConfig = this.buildAlnoLix(json, configs);

         // The previous id is saved as "_old_bx_id_" before "_bx_id_" is overwritten with the new
         // one.
         String oldBxId = AppPrefs.prefs.getString("_bx_id_", "");
         this.tracker.setUserProperty("old_exp_name", oldExp);
         String newExp = AppPrefs.prefs.getString("_last_exp_", "");
         this.tracker.setUserProperty("exp_name", newExp);

         this.tracker.setUserProperty("old_bx", oldBxId == null ? "" : oldBxId);
         AppPrefs.prefs.putString("_old_bx_id_", oldBxId);
         AppPrefs.prefs.putString("_bx_id_", bxId);
         this.tracker.setUserProperty("bx", bxId);

         AdValueTracker.getInstance().bindTracker(this.tracker);
         Log.d(TAG, "bxid " + bxId + " exp " + newExp);

         // When the skip applies, it has already logged the events and reported init, so no
         // platform is started.
         if (!this.trySkipForRecovery(alnoLixConfig)) {
            Set<String> adSet = AdCore.init(this.activity, configs,
                  this.bannerAd, this.interstitialAd, this.rewardedAd);

            // The scheduler is attached before the platform loop because that loop routes the
            // inits through it.
            if (isSchedulerStrategy()) {
               Log.d(TAG, "init scheduler strategy bridge");
               this.scheduler = new AlnoLixBridge(this.activity, this.sdkCallback, alnoLixConfig);
               AdCore.setScheduler(this.scheduler);
            } else {
               Log.d(TAG, "use legacy ad strategy");
               this.scheduler = null;
               AdCore.setScheduler(null);
            }

            // Priority is admob, then yandex, then max: {"max","pangle"} gives "max", and a set
            // holding none of the three also gives "max".
            if (adSet.contains("admob")) {
               this.adNetwork = "admob";
            } else if (adSet.contains("yandex")) {
               this.adNetwork = "yandex";
            } else {
               this.adNetwork = "max";
            }

            // A missing "platforms" object throws here and aborts setup before any platform
            // starts.
            JSONObject platforms = json.getJSONObject("platforms");
            for (String id : adSet) {
               // Each platform has its own catch, so one that fails is skipped without stopping
               // the rest.
               try {
                  PlatformInitializer init = this.createPlatformInit(id);
                  if (init == null) {
                     Log.w(TAG, "No initialization class found for platform: " + id);
                     continue;
                  }
                  JSONObject platOptions = platforms.optJSONObject(id);
                  if (this.isSchedulerStrategy() && this.scheduler != null) {
                     Log.d(TAG, "schedule platform init via Gate: " + id);
                     this.scheduler.initPlatform(this.activity, id, platOptions, test, init, this);
                  } else {
                     init.initialize(this.activity, platOptions, test, this);
                     Log.d(TAG, "Successfully initialized platform " + id + " with " + init.getClass() + ", debug " + test);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            // Set common analytics params
            this.rewardedAd.withCommonParams(this.adNetwork);
            this.interstitialAd.withCommonParams(this.adNetwork);
            this.bannerAd.withCommonParams(this.adNetwork);

            // flow_seq "01" marks the start; "02" is sent once init completes.
            HashMap<String, Object> params = new HashMap<>();
            params.put("flow_seq", "01");
            params.put("ad_network", this.adNetwork);
            params.put("ad_strategy_group", this.alnoLixGroup);
            if (this.startupBlockReason != null) {
               params.put("startup_block_reason", this.startupBlockReason);
            }
            this.sdkCallback.logEvent("sdk_ads_init", "common", "sdk", params, false);
         }
      } catch (Exception e) {
         e.printStackTrace();
         Log.e(TAG, "AdManagerImpl setup with error: " + e.getLocalizedMessage());
         return;
      }
   }

   // Optional platforms are loaded by class name so builds without them still work
   private PlatformInitializer createPlatformInit(String id) {
      try {
         PlatformInitializer init;
         switch (id) {
            case "admob":
               return new AdmobInit();
            case "max":
               // Only the max initializer is kept in platformInit, so trackEvent forwards events
               // only to it.
               init = (PlatformInitializer) Class.forName("com.norvomex.ads.MaxInit").newInstance();
               platformInit = init;
               return init;
            case "yandex":
               return new YandexInit();
            case "pangle":
               return new PangleInit();
            case "aps":
               return (PlatformInitializer) Class.forName("com.norvomex.ads.AmazonAdapter").newInstance();
            case "msp":
               return (PlatformInitializer) Class.forName("com.norvomex.ads.MspInit").newInstance();
            case "cloudx":
               return (PlatformInitializer) Class.forName("com.norvomex.ads.CloudXInit").newInstance();
            case "facebook":
               return (PlatformInitializer) Class.forName("com.norvomex.ads.FacebookInit").newInstance();
            case "facebook_bk3":
               return (PlatformInitializer) Class.forName("com.norvomex.ads.FacebookBK3Init").newInstance();
            case "promotion":
               return (PlatformInitializer) Class.forName("com.norvomex.ads.PromotionInit").newInstance();
            case "xiaomi":
               return (PlatformInitializer) Class.forName("com.norvomex.ads.XiaomiInit").newInstance();
            // Unknown ids and failed reflective loads both return null, and the caller logs and
            // skips them.
            default:
               return null;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private void loadCooldownTable(JSONObject interCooldown) {
      // Resets first, so every early return leaves the cooldown turned off.
      this.cooldownTable = null;
      this.lastInterstitialShownAt = 0L;
      if (interCooldown == null) {
         return;
      }
      JSONArray days = interCooldown.optJSONArray("days");
      JSONArray cds = interCooldown.optJSONArray("cd");
      if (days == null || cds == null) {
         return;
      }
      // Pairs values by index up to the shorter array, and drops a pair if either value is
      // negative or not a number: days [0,3,"x"] with cd [30,60,90,120] gives n=3 and keeps
      // [0,3]/[30,60].
      int n = Math.min(days.length(), cds.length());
      long[] d = new long[n];
      long[] c = new long[n];
      int valid = 0;
      for (int i = 0; i < n; i++) {
         long day = days.optLong(i, -1L);
         long cd = cds.optLong(i, -1L);
         if (day >= 0L && cd >= 0L) {
            d[valid] = day;
            c[valid] = cd;
            valid++;
         }
      }
      if (valid == 0) {
         return;
      }
      // Trimmed copies hold only the valid pairs, so both arrays have the same length.
      long[] vd = new long[valid];
      long[] vc = new long[valid];
      System.arraycopy(d, 0, vd, 0, valid);
      System.arraycopy(c, 0, vc, 0, valid);
      this.cooldownTable = new CooldownTable(vd, vc);
   }

   /**
    * Counts whole days since "_sdk_first_time_", so 2.5 days gives 2; a missing or future
    * timestamp gives 0.
    */
   private long daysSinceFirstLaunch() {
      long firstLaunchMs = AppPrefs.prefs.getLong("_sdk_first_time_", 0L);
      if (firstLaunchMs <= 0L) {
         return 0L;
      }
      long delta = System.currentTimeMillis() - firstLaunchMs;
      if (delta <= 0L) {
         return 0L;
      }
      return delta / DAY_MILLIS;
   }

   private boolean isInCooldown() {
      CooldownTable ctable = this.cooldownTable;
      if (ctable == null) {
         return false;
      }
      long lastShown = this.lastInterstitialShownAt;
      if (lastShown == 0L) {
         return false;
      }
      // Takes the entry with the greatest day not above today, and on equal days the later one
      // because of >=: days [0,3,7] with cd [30,60,120] on day 5 gives 60 s. If no entry
      // qualifies, the cooldown stays 0 and nothing is blocked.
      long day = this.daysSinceFirstLaunch();
      long cooldownSec = 0L;
      long bestDay = -1L;
      for (int i = 0; i < ctable.days.length; i++) {
         if (ctable.days[i] <= day && ctable.days[i] >= bestDay) {
            bestDay = ctable.days[i];
            cooldownSec = ctable.cooldowns[i];
         }
      }
      long elapsed = SystemClock.elapsedRealtime() - this.lastInterstitialShownAt;
      Log.d(TAG, "cooldown " + cooldownSec + " elapsed " + (elapsed / 1000L));

      // With 60 s, interstitials are blocked while less than 60000 ms have passed since the last
      // close.
      return elapsed < cooldownSec * 1000L;
   }

   private boolean isSchedulerStrategy() {
      return "new".equalsIgnoreCase(this.alnoLixGroup);
   }

   /**
    * Falls back from the group to the root to "origin"; any value other than "new" behaves as the
    * legacy path.
    */
   private String resolveStrategyGroup(JSONObject root, JSONObject group) {
      return group.optString("strategy", root.optString("strategy", "origin"));
   }

   /**
    * The group "alnoLix" block replaces the root one as a whole; the two are not merged. Each
    * setter reads the JSON key named on its own line, and a missing key keeps the StrategyConfig
    * default.
    */
   private StrategyConfig buildAlnoLix(JSONObject root, JSONObject group) {
      JSONObject cfg = group.optJSONObject("alnoLix");
      if (cfg == null) {
         cfg = root.optJSONObject("alnoLix");
      }
      StrategyConfig strategy = new StrategyConfig();
      // With no block at either level, every StrategyConfig default applies.
      if (cfg == null) {
         return strategy;
      }
      strategy.setPollIntervalMs(cfg.optLong("launchPeriodMs", strategy.getPollIntervalMs()));
      strategy.setLaunchPeriodMs(cfg.optLong("foregroundTickIntervalMs", strategy.getLaunchPeriodMs()));
      strategy.setCriticalLagMs(cfg.optLong("startupTickIntervalMs", strategy.getCriticalLagMs()));
      strategy.setLagWindowMs(cfg.optLong("noFillRetryDelayMs", strategy.getLagWindowMs()));
      strategy.setRecentLagWindowMs(cfg.optLong("networkRetryDelayMs", strategy.getRecentLagWindowMs()));
      strategy.setCooldownMs(cfg.optLong("timeoutRetryDelayMs", strategy.getCooldownMs()));
      strategy.setActionCooldownMs(cfg.optLong("otherRetryDelayMs", strategy.getActionCooldownMs()));
      strategy.setSessionWindowMs(cfg.optLong("retryCooldownMs", strategy.getSessionWindowMs()));
      strategy.setMainThreadSampleMs(cfg.optLong("criticalAvailableMemoryMb", strategy.getMainThreadSampleMs()));
      strategy.setLagCheckMs(cfg.optLong("gateCheckIntervalMs", strategy.getLagCheckMs()));
      strategy.setIdleTimeoutMs(cfg.optLong("gateMaxWaitMs", strategy.getIdleTimeoutMs()));
      strategy.setMinDispatchIntervalMs(cfg.optLong("gateMaxMainLagMs", strategy.getMinDispatchIntervalMs()));
      strategy.setAdGapMs(cfg.optLong("bannerSevereStallCooldownMs", strategy.getAdGapMs()));
      strategy.setMaxConcurrentAds(cfg.optInt("bannerSevereStallThresholdCount", strategy.getMaxConcurrentAds()));
      strategy.setMaxRetries(cfg.optInt("maxBannerSevereStallOccurrences", strategy.getMaxRetries()));
      strategy.setWeakNetworkAware(cfg.optBoolean("previousExitGuardEnabled", strategy.isWeakNetworkAware()));
      strategy.setDataRetentionMs(cfg.optLong("previousExitMaxAgeMs", strategy.getDataRetentionMs()));
      strategy.setMaxActionsPerSession(cfg.optInt("maxRetryCount", strategy.getMaxActionsPerSession()));
      // An explicit keepReady boolean wins; otherwise a ready count above 0 turns it on, with
      // defaults of 1 for rewarded and interstitial and 0 for banner.
      strategy.setFormatBooleanOverride(alnolix.AdFormat2.REWARDED,
            cfg.optBoolean("keepReadyRewarded", cfg.optInt("rewardedTargetReadyCount", 1) > 0));
      strategy.setFormatBooleanOverride(alnolix.AdFormat2.INTERSTITIAL,
            cfg.optBoolean("keepReadyInterstitial", cfg.optInt("interstitialTargetReadyCount", 1) > 0));
      strategy.setFormatBooleanOverride(alnolix.AdFormat2.BANNER,
            cfg.optBoolean("keepReadyBanner", cfg.optInt("bannerTargetReadyCount", 0) > 0));
      return strategy;
   }

   /**
    * Returns true only when the guard is enabled, the previous exit matched and the group is the
    * scheduler one; it then completes init itself with no platform.
    */
   private boolean trySkipForRecovery(StrategyConfig strategy) {
      this.startupBlockReason = null;
      if (!strategy.isWeakNetworkAware()) {
         return false;
      }
      PreviousExitGuard.ExitResult result = PreviousExitGuard.check(this.activity, strategy.getDataRetentionMs());
      if (!result.isMatched()) {
         return false;
      }
      // The reason is kept even for the legacy group, whose normal init then carries it in its
      // events.
      this.startupBlockReason = result.getReason();
      if (!this.isSchedulerStrategy()) {
         return false;
      }
      Log.w(TAG, "skip ad initialization for recovery session, reason=" + result.getReason());
      this.adNetwork = "none";
      this.rewardedAd.withCommonParams(this.adNetwork);
      this.interstitialAd.withCommonParams(this.adNetwork);
      this.bannerAd.withCommonParams(this.adNetwork);

      HashMap<String, Object> params = new HashMap<>();
      params.put("flow_seq", "01");
      params.put("ad_network", this.adNetwork);
      params.put("ad_strategy_group", this.alnoLixGroup);
      params.put("startup_block_reason", result.getReason());
      this.sdkCallback.logEvent("sdk_ads_init", "common", "sdk", params, false);
      // Init is completed and onInited fired here, since no platform will call onInitDropped in
      // this session.
      this.initialized = true;

      HashMap<String, Object> okParams = new HashMap<>();
      okParams.put("flow_seq", "02");
      okParams.put("ad_network", this.adNetwork);
      okParams.put("ad_strategy_group", this.alnoLixGroup);
      okParams.put("startup_block_reason", result.getReason());
      this.sdkCallback.logEvent("sdk_ads_complete", "common", "sdk", okParams, false);
      this.sdkCallback.onInited();
      return true;
   }

   @Override
   public void trackEvent(String eventName, Map<String, Object> params) {
      if (this.platformInit != null) {
         this.platformInit.trackEvent(eventName, params);
      }
   }

   @Override
   public void setup(Activity activity, AnalyticsTracker analytics, AdSettings settings, AdEventListener callback, boolean debug) {
      // The fields must be set before configureAds, which uses the activity, the tracker and the
      // callback.
      this.activity = activity;
      this.tracker = analytics;
      this.sdkCallback = callback;
      this.configureAds(debug);
      Log.d(TAG, "AdManagerImpl setup end");
   }

   @Override
   public boolean canShowAd() {
      // Reports only the interstitial cooldown, for any caller.
      return !this.isInCooldown();
   }

   @Override
   public void loadAd(AdFormat2 format) {
      if (!this.initialized) {
         Log.w(TAG, "AdManager not setup yet");
         return;
      }
      // The scheduler group loads non-banner formats itself; a manual load passes a null platform.
      if (this.isSchedulerStrategy() && format != AdFormat2.BANNER) {
         Log.d(TAG, "scheduler group ignores manual loadAd " + format);
         return;
      }
      AdCore.loadAds(format, null);
   }

   @Override
   public boolean isAdReady(AdFormat2 format) {
      if (!this.initialized) {
         Log.w(TAG, "AdManager not setup yet");
         return false;
      }
      return AdCore.hasReadyAd(format);
   }

   @Override
   public float getRevenue(AdFormat2 format) {
      if (!this.initialized) {
         Log.w(TAG, "AdManager not setup yet");
         return 0.0F;
      }
      AbstractAd ad = AdCore.getBestAd(format);
      if (ad != null) return (float) ad.getRevenue();
      return 0.0F;
   }

   @Override
   public void showAd(AdFormat2 format, String segment, String placement, String adUnitId) {
      if (!this.initialized) {
         Log.w(TAG, "AdManager not setup yet");
         return;
      }
      if (format == AdFormat2.INTERSTITIAL && this.isInCooldown()) {
         Log.d(TAG, "show interstitial ad blocked by cooldown");
         return;
      }

      // Every format other than interstitial, banner included, uses the rewarded tracker.
      AdEventTracker adTracker = format == AdFormat2.INTERSTITIAL ?
            this.interstitialAd : this.rewardedAd;
      if (adTracker == null) return;
      // The show is counted before the readiness check, so attempts that are not ready are counted
      // too.
      adTracker.recordShow();
      if (this.isAdReady(format)) {
         adTracker.setClientInfo(segment, placement, adUnitId);
         AdCore.show(format);
      } else {
         adTracker.trackShowNotReady(format, placement);
      }
   }

   @Override
   public void showBannerAd(int gravity, String segment, String placement, String adUnitId) {
      // Not gated by initialized; it only needs configureAds to have created the banner tracker.
      if (this.bannerAd == null) return;
      bannerAd.setClientInfo(segment, placement, adUnitId);
      AdCore.showBannerAt(gravity);
   }

   @Override
   public void onInitDropped(String countryCode, String platform) {
      // Reports that arrive after onDestroy cleared these fields are dropped.
      if (this.tracker == null || this.sdkCallback == null) {
         Log.w(TAG, "platform init finished after destroy " + platform);
         return;
      }
      // Only non-empty codes are stored; the AdMob, Pangle and Yandex paths pass "".
      if (countryCode != null && !countryCode.isEmpty()) {
         this.tracker.setUserProperty("max_country_code", countryCode);
      }
      // In the scheduler group each platform report registers it and calls start again; the legacy
      // group loads all three formats for that platform.
      if (this.isSchedulerStrategy()) {
         if (this.scheduler != null) {
            Log.d(TAG, "scheduler group platform initialized " + platform + ", start scheduler");
            this.scheduler.onPlatformInitialized(platform);
            this.scheduler.start();
         } else {
            AdCore.loadAds(AdFormat2.BANNER, platform);
         }
      } else {
         Log.d(TAG, "legacy group initial load platform " + platform);
         AdCore.loadAds(AdFormat2.BANNER, platform);
         AdCore.loadAds(AdFormat2.INTERSTITIAL, platform);
         AdCore.loadAds(AdFormat2.REWARDED, platform);
      }

      // Only the first report completes init and fires onInited; later platforms only trigger
      // loads.
      if (!this.initialized) {
         this.initialized = true;
         HashMap<String, Object> params = new HashMap<>();
         params.put("flow_seq", "02");
         params.put("ad_network", this.adNetwork);
         params.put("ad_strategy_group", this.alnoLixGroup);
         if (this.startupBlockReason != null) {
            params.put("startup_block_reason", this.startupBlockReason);
         }
         this.sdkCallback.logEvent("sdk_ads_complete", "common", "sdk", params, false);
         this.sdkCallback.onInited();
      }
   }

   @Override
   public void onPlatformSkipped(String placement) {
      AdCore.resetBanner();
   }

   @Override
   public void onDestroy() {
      Log.d(TAG, "AdManager onDestroy");
      // Clearing the tracker and callback makes late onInitDropped calls return early.
      this.activity = null;
      this.tracker = null;
      this.sdkCallback = null;
      this.initialized = false;
      this.cooldownTable = null;
      this.lastInterstitialShownAt = 0L;
      if (this.scheduler != null) {
         this.scheduler.stop();
         this.scheduler = null;
         AdCore.setScheduler(null);
      }
   }

   @Override
   public void onPause() {
      Log.d(TAG, "AdManager onPause");
      // Pause and resume only matter in the scheduler group, where a scheduler exists.
      if (this.scheduler != null) {
         this.scheduler.pause();
      }
   }

   @Override
   public void onResume() {
      Log.d(TAG, "AdManager onResume");
      if (this.scheduler != null) {
         this.scheduler.resume();
      }
   }

   /**
    * Parallel arrays of the same length holding non-negative day thresholds and cooldown seconds,
    * built only by loadCooldownTable.
    */
   private static final class CooldownTable {
      private final long[] days;
      private final long[] cooldowns;

      private CooldownTable(long[] days, long[] cooldowns) {
         this.days = days;
         this.cooldowns = cooldowns;
      }
   }
}
