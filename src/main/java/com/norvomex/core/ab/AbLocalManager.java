/*
 * Computes this install's local A/B experiment assignments from a bundled config asset and passes
 * them to AbConfig. init records first-install facts and reads the asset. buildResult then builds
 * a flow tree (AbAllocator.buildTree), loads the saved history (AbHistory) and applies removals
 * fetched on an earlier launch. Next it either replays forced variants or walks the tree, using
 * hash-based bucketing and rules over user parameters. The assignments become per-key strategy
 * values, domain defaults, activation events and a hit summary string, and the new history is
 * written back to preferences so later launches keep the same variants. State shared across calls
 * includes the static userParams cache, the debug block and the first-day new-user flag, which
 * init sets before any parameters are built.
 */
package com.norvomex.core.ab;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.norvomex.base.track.TrackerUtils;
import com.norvomex.base.util.AppUtils;
import com.norvomex.base.util.CryptoUtil;
import com.norvomex.remote.RemoteConfig;
import com.norvomex.remote.RemoteDataParser;
import com.norvomex.track.EventTracker;
import com.norvomex.track.property.DateFormatter;
import com.norvomex.track.property.DeviceInfo;
import com.norvomex.track.property.OsInfo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import http.HttpClientProvider;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppPrefs;

public class AbLocalManager {

  /**
   * Output of buildResult, handed to AbConfig.initConfig. defaults holds the default values picked
   * from the config's default section, experimentConfigs maps each strategy key to an object with
   * val and vid, and hitSummary is the comma-joined list of domain-experiment-variant tokens.
   */
  public static class AbResult {

    public JSONObject defaults;
    public JSONObject experimentConfigs;
    public String hitSummary;

    public AbResult(JSONObject defaults, JSONObject experimentConfigs, String hitSummary) {
      this.defaults = defaults;
      this.experimentConfigs = experimentConfigs;
      this.hitSummary = hitSummary;
    }
  }


  private static final String TAG = "AB_LocalAB";
  /**
   * Set to true by init when the first SDK start was less than a day ago; nothing in this class
   * sets it back to false, and it reaches is_new_user only when the device part of userParams is
   * first built.
   */
  private static boolean newUser;


  /**
   * Process-wide parameter map shared by every buildUserParams caller; the method returns this
   * same instance, so callers see later refreshes and debug overrides in place.
   */
  private static HashMap<String, Object> userParams = new HashMap<>();
  /**
   * Optional debug object from the asset config, replaced on every init; its entries are copied
   * over user params, and its domain_group and domain strings redirect allocation.
   */
  private static JSONObject debugConfig;

  /**
   * Any exception here, including an asset that is missing or fails to parse, is caught and
   * logged, and AbConfig is then not updated on this run.
   */
  public static void init(Context context) {

    Log.i(TAG, "========== AB测试初始化开始 ==========");

    try {

      // Each first-seen value is written only once per install, so later upgrades keep the
      // original version name, version code and start time.
      if (!AppPrefs.prefs.contains("_sdk_first_app_version_")) {
        AppPrefs.prefs.putString("_sdk_first_app_version_", AppUtils.getVersionName());
      }
      if (!AppPrefs.prefs.contains("_sdk_first_app_vc_")) {
        AppPrefs.prefs.putLong("_sdk_first_app_vc_", AppUtils.getVersionCode());
      }
      if (!AppPrefs.prefs.contains("_sdk_first_time_")) {
        AppPrefs.prefs.putLong("_sdk_first_time_", System.currentTimeMillis());
      }

      long firstTimeMillis = AppPrefs.prefs.getLong("_sdk_first_time_", 0);
      long currentMillis = System.currentTimeMillis();

      long delta = currentMillis - firstTimeMillis;

      // The threshold is 86,400,000 ms: the user is new for the first day after the SDK's first
      // start on this install.
      if (delta < 24 * 3600 * 1000L) {
        newUser = true;
      }

      // debugConfig must be assigned before buildResult runs, because both allocation and
      // buildUserParams read it.
      String jsonString = readAssetFile(context, "ab_test_config.json");
      JSONObject configJson = new JSONObject(jsonString);
      debugConfig = configJson.optJSONObject("debug");

      AbResult result = buildResult(context, configJson);
      AbConfig.getInstance().initConfig(result.defaults, result.experimentConfigs, result.hitSummary);

    } catch (Exception e) {
      Log.e(TAG, "parse ab.json failed");
    }
    Log.i(TAG, "========== AB测试初始化完成 ==========");
  }

  /**
   * AB调试工具
   * @param key domain_group domain
   */
  public static String getDebugString(String key) {
    // Returns an empty string when there is no debug block or the key is absent, which
    // allocateNode treats as no override.
    return readDebugString(key);
  }

  /**
   * 上层强制 AB 激活某个实验 Variant
   *
   * @param context
   * @param variantIds 单个或以逗号/分号分隔的 Variant ID 字符串
   * @return 如果成功锁定 Variant 返回 true
   */
  public static boolean activateVariant(Context context, String variantIds) {
    // Any exception, including one thrown by the re-run of init, is logged and reported as false.
    try {
      if (variantIds == null || variantIds.trim().isEmpty()) return false;

        // 1. 解析逗号分隔的多个 ID
      Log.i(TAG, "========== 指定激活 Variant (独占模式): " + variantIds + " ==========");
      // Splits on commas and semicolons alike, so "v1, v2;v3" yields three IDs after trimming;
      // empty pieces from doubled separators are skipped below.
      String[] idArray = variantIds.split("[,;]");

      // 2. 读取配置并实例化建树
      String jsonString = readAssetFile(context, "ab_test_config.json");
      if (jsonString == null) {
        Log.e(TAG, "加载 ab_test_config.json 失败");
        return false;
      }
      AbAllocator.FlowTree tree = AbAllocator.buildTree(new JSONObject(jsonString));
      if (tree == null) return false;

      // Starts from a new set that holds only the forced flag rather than the stored history.
      // Saving it, even when no ID matched, replaces every earlier assignment and domain record
      // with the forced variants alone.
      Set<String> history = AbHistory.forcedSet();
      boolean hasSuccess = false;

      // 3. 遍历所有的激活请求
      for (String vId : idArray) {
        vId = vId.trim();
        if (vId.isEmpty()) continue;
        
        AbAllocator.FlowNode targetVariant = null;
        AbAllocator.FlowNode targetExperiment = null;

        // 在树中寻找当前的这个 Variant
        for (AbAllocator.FlowNode exp : tree.experiments) {
          // Only the first experiment containing a matching variant ID is used; tree.experiments
          // also lists experiments whose layer_id was invalid, so their variants can still be
          // forced.
          if (exp.children != null) {
            for (AbAllocator.FlowNode variant : exp.children) {
              if (variant.id != null && variant.id.equals(vId)) {
                targetVariant = variant;
                targetExperiment = exp;
                break;
              }
            }
          }
          if (targetVariant != null) break;
        }

        // An unknown ID is logged and skipped; the call still returns true if any other ID
        // matched.
        if (targetVariant == null) {
          Log.e(TAG, "未找到指定的 Variant: " + vId);
          continue;
        }

        // 强制写入 Variant 历史
        AbHistory.addForcedVariant(history, targetExperiment.id, targetVariant.id);
        hasSuccess = true;
      }

      // 5. 持久化
      AbHistory.saveHistory(history);
      Log.i(TAG, "已清空其它实验并锁定独占 Variant(s): " + variantIds);

      // 6. 重新初始化，应用锁定的 Variant
      init(context);
      // init has already run against the saved forced set, so the returned flag only says whether
      // at least one ID matched a variant.
      return hasSuccess;

    } catch (Exception e) {
      Log.e(TAG, "activateVariant 执行报错", e);
    }
    return false;
  }

  /**
   * Copies every debug entry into params, overwriting real values under the same key, so a debug
   * country_code or is_new_user wins over the computed one. Without a debug block nothing changes.
   */
  private static void fillDebugParams(Map<String, Object> params) {

    if (debugConfig != null) {

      Iterator<String> keys = debugConfig.keys();

      while(keys.hasNext()) {

        String key = keys.next();
        Object value = debugConfig.opt(key);
        params.put(key, value);
        Log.d(TAG, "AB debug " + key + ": " + value);
      }
    }
  }

  private static String readDebugString(String key) {

    if (debugConfig == null) {
      return "";
    }
    return debugConfig.optString(key, "");
  }

  /**
   * 根据流量树配置并结合用户信息计算命中结果
   */
  private static AbResult buildResult(Context context, JSONObject configJson) {

    // The order of steps matters. History typing and cached removals are applied before
    // allocation. Allocation then adds whitelist and domain keys into lastHistory. Only after that
    // are entered domains collected for defaults and summary tokens.
    JSONObject resultJson = new JSONObject();
    JSONObject defaultJson = new JSONObject();


    // The stable install UUID feeds every hash bucketing decision and is also the value matched
    // against variant whitelists and removal responses.
    String userId = AppUtils.getOrCreateUuid();


    Log.i(TAG, "========== 开始处理AB测试 ==========");
    Log.i(TAG, "用户ID: " + userId);
    Set<String> lastHistory = AbHistory.getHistory();
    AbAllocator.FlowTree tree = AbAllocator.buildTree(configJson);
    // A config that cannot be turned into a tree throws here, which init catches, so no partial
    // result is published.
    if (tree == null) {
      throw new IllegalArgumentException("Invalid AB traffic tree");
    }
    // Converts a history of bare IDs into typed keys; it does nothing when the history is already
    // typed or carries the forced flag.
    AbHistory.markTypedHistory(lastHistory, tree);
    // Applies removals fetched on an earlier launch and starts this launch's fetch; after its
    // first call in a process it returns at once.
    AbHistory.syncPendingRemovals(lastHistory, tree, userId);

    List<AbAllocator.Assignment> results = new ArrayList<>();
    // forced comes from the flag written by activateVariant. hasForcedKey tells whether forced
    // entries use the typed per-variant key; when none do, the older form with bare experiment and
    // variant IDs is accepted.
    boolean forced = AbHistory.containsForcedFlag(lastHistory);
    boolean hasForcedKey = AbHistory.hasForcedVariantKey(lastHistory);
    if (forced) {
      // 独占激活模式已锁定，直接应用强制队列里面的所有 Variant，不走常规分流与条件
      Log.i(TAG, "检测到独占激活标记，跳过常规分流分配");
      for (AbAllocator.FlowNode exp : tree.experiments) {
        if (exp.children == null) continue;
        for (AbAllocator.FlowNode v : exp.children) {
          boolean lockedByKey = AbHistory.isForcedVariant(lastHistory, exp.id, v.id);
          // A bare-ID forced entry counts only when no typed forced key exists at all, so a single
          // typed key turns off bare-ID matching for every experiment.
          boolean lockedByLegacyFlag = !hasForcedKey
              && lastHistory.contains(exp.id)
              && lastHistory.contains(v.id);
          if (lockedByKey || lockedByLegacyFlag) {
            // LayerRef supplies the group, domain and layer; a missing ref leaves them null, which
            // keeps the experiment out of domain defaults and gives a ?? domain token.
            AbAllocator.LayerRef refs = tree.layerInfo.get(exp.id);
            results.add(new AbAllocator.Assignment(
                exp.id, v.id, v.strategy,
                refs != null ? refs.group : null,
                refs != null ? refs.domain : null,
                refs != null ? refs.layer : null));
          }
        }
      }
    } else {
      // allocate mutates lastHistory, adding whitelist keys and a typed key for every domain it
      // walks into; collectDomains relies on those keys next.
      results = AbAllocator.allocate(userId, tree, buildUserParams(context, true), lastHistory);
    }
    // 提取所有涉及到的domain，用来做domain的设置兜底的参数
    HashSet<String> enteredDomains = new HashSet<>();
    // Gathers bare domain IDs that still exist in the tree and every typed domain key, including
    // keys for domains no longer in the tree.
    AbHistory.collectDomains(lastHistory, tree, enteredDomains);

    Log.i(TAG, "========== AB测试分配结果 ==========");
    Log.i(TAG, "总共命中 " + results.size() + " 个实验/分支" + (forced ? " (Forced)" : ""));

    JSONObject defaultJSON = configJson.optJSONObject("default");

    // Assignment domains are added as well, because in forced mode allocation never ran and
    // recorded no domains in history.
    for (AbAllocator.Assignment a : results) {
      if (a.domain != null && !a.domain.isEmpty()) {
        enteredDomains.add(a.domain);
      }
    }

    // Rebuilt with includeListParams true, so attribution, country and debug overrides are current
    // when default rules are evaluated.
    Map<String, Object> userParams = buildUserParams(context, true);
    if (defaultJSON != null) {
      // Global defaults go in first and per-domain lists after, so a domain value overrides a
      // global one for the same key. Between two entered domains the winner follows HashSet
      // iteration order, which is not defined.
      applyDefaults(defaultJSON.optJSONArray("global"), userParams, defaultJson);
      for (String domain : enteredDomains) {

        JSONArray array = defaultJSON.optJSONArray(domain);
        applyDefaults(array, userParams, defaultJson);
      }
    }

    try {

      // The next history is built from this run's assignments only. Typed keys in the old history
      // that no assignment covers, such as domain keys for domains entered without an experiment,
      // are not carried over.
      HashSet<String> newHistory = new HashSet<>();
      for (AbAllocator.Assignment a : results) {

        AbHistory.addAssignmentKeys(newHistory, a);
        Log.i(TAG, "✅ Experiment: " + a.experiment);
        Log.i(TAG, "   Variant: " + a.variant);
        Log.i(TAG, "   Context:");
        Log.i(TAG, "     - DomainGroup: " + (a.group != null ? a.group : "N/A"));
        Log.i(TAG, "     - Domain: " + (a.domain != null ? a.domain : "N/A"));
        Log.i(TAG, "     - Layer: " + (a.layer != null ? a.layer : "N/A"));
        // 按照下发层级结构通知数据埋点
        trackActivation(a.group, a.domain, a.layer, a.experiment, a.variant);
        if (a.strategy != null) {
          Log.i(TAG, "   Config: " + a.strategy.toString());

          // 遍历策略中的所有 key-value 对
          JSONObject strategy = a.strategy;
          // Each strategy key becomes {val, vid}. When two assignments share a key, the one later
          // in results overwrites the earlier, and results follow the tree walk order.
          Iterator<String> iterator = strategy.keys();
          while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = strategy.get(key);
            JSONObject entry = new JSONObject();
            entry.put("val", value);
            entry.put("vid", a.variant);
            resultJson.put(key, entry);
          }
        }
      }

      // Visited domains are reported with empty layer, experiment and variant codes only when
      // nothing was assigned; once any assignment exists, domains entered without one are not
      // reported.
      if (results.isEmpty()) {

        trackDomainGroups(tree);
      }

      // 历史记录中仍存在于流量树的旧版 domain id，转换为带类型的 domain 记录
      for (String h : lastHistory) {

        if (tree.domainIds.contains(h)) {
          AbHistory.addNodeKey(newHistory, "domain", h);
        }
      }

      // In forced mode the stored history becomes the flag plus forced keys for this run's
      // assignments, which drops forced variants that no longer exist in the tree.
      if (forced) {
        Set<String> nextForced = AbHistory.forcedSet();
        for (AbAllocator.Assignment a : results) {
          AbHistory.addForcedVariant(nextForced, a.experiment, a.variant);
        }
        AbHistory.saveHistory(nextForced);
      } else {
        AbHistory.saveHistory(newHistory);
      }

      Log.i(TAG, "====================================");
      Log.i(TAG, "提取 Domain 兜底配置:");
      Log.i(TAG, defaultJson.toString(2));
      Log.i(TAG, "最终覆盖后实验配置:");
      Log.i(TAG, resultJson.toString(2));

    } catch (JSONException e) {
      Log.e(TAG, "构建返回结果时出错", e);
    }

    List<String> tokens = new ArrayList<>();
    Set<String> assignedDomains = new HashSet<>();
    
    // Each token prefers the config serial number and falls back to the raw ID. For example,
    // domain D1 with serial 3, experiment E7 without one and variant V2 with serial 1 give
    // "3-E7-1". A missing domain becomes ??, a missing experiment or variant an empty string.
    for (AbAllocator.Assignment a : results) {
      // 1. 获取实际对应的编号。找不到时兜底：有真实 domain id 才用它，否则用 ??
      String domainId = tree.serialNumbers.get(a.domain);
      if (domainId == null || domainId.isEmpty()) {
        domainId = (a.domain != null && !a.domain.isEmpty()) ? a.domain : "??";
      }
      
      String experimentId = tree.serialNumbers.get(a.experiment);
      if (experimentId == null || experimentId.isEmpty()) {
        experimentId = (a.experiment != null) ? a.experiment : "";
      }

      String variantId = tree.serialNumbers.get(a.variant);
      if (variantId == null || variantId.isEmpty()) {
        variantId = (a.variant != null) ? a.variant : "";
      }
      
      // 3. 拼接成 domain-experiment-variant 的形态
      tokens.add(domainId + "-" + experimentId + "-" + variantId);
      if (a.domain != null) {
        assignedDomains.add(a.domain);
      }
    }

    // 已进入但未分配到实验的 domain 也补进结果
    for (String domain : enteredDomains) {
      // Entered domains without an assignment add a token such as "3-??-??". Because these come
      // from history as well as allocation, a domain recorded on an earlier run also appears.
      if (!assignedDomains.contains(domain)) {
        String domainSn = tree.serialNumbers.get(domain);
        if (domainSn == null || domainSn.isEmpty()) domainSn = domain;
        
        String fakeExperimentSn = "??";
        String fakeVariantSn = "??";
        
        // 拼接成 domain-??-?? 的形态，表示只进入了 domain 而没有分配到实验
        tokens.add(domainSn + "-" + fakeExperimentSn + "-" + fakeVariantSn);
      }
    }

    // Tokens are joined with commas, e.g. "3-E7-1,5-??-??"; with no tokens the summary is an empty
    // string.
    String hit = TextUtils.join(",", tokens);
    Log.i(TAG, "命中实验的结果: " + hit);
    return new AbResult(defaultJson, resultJson, hit);
  }

  /**
   * Only groups directly under root are scanned. A domain counts when allocateNode set its hit
   * flag during this run, since the flag lives on the freshly built tree.
   */
  private static void trackDomainGroups(AbAllocator.FlowTree tree) {

    // 上报流量分配时进入过的 domain
    if (tree == null || tree.root == null || tree.root.children == null) return;

    for (AbAllocator.FlowNode node : tree.root.children) {

      if ("group".equals(node.type)) {

        if (node.children == null) continue;

        for (AbAllocator.FlowNode domain : node.children) {

          if ("domain".equals(domain.type) && domain.hit) {

            trackActivation(node.id, domain.id, "", "", "");
          }
        }
      }
    }

  }

  /**
   * Null codes are sent as empty strings, so every event carries all five keys.
   */
  private static void trackActivation(String domainGroupId, String domainId,
      String layerId, String experimentId, String variantId) {

    HashMap<String, Object> params = new HashMap<>();
    params.put("flow_domain_group_code", domainGroupId == null ? "" : domainGroupId);
    params.put("flow_domain_code", domainId == null ? "" : domainId);
    params.put("flow_layer_code", layerId == null ? "" : layerId);
    params.put("experiment_code", experimentId == null ? "" : experimentId);
    params.put("variant_code", variantId == null ? "" : variantId);
    TrackerUtils.logEventWithParams(EventTracker.getInstance(), "sdk_ab_activation", "common", "sdk", params);
  }

  /**
   * Each entry needs a non-empty key. An entry with user_rules is kept only when those rules pass
   * against userParams, and within one array later entries overwrite earlier ones with the same
   * key.
   */
  private static void applyDefaults(JSONArray array, Map<String, Object> userParams, JSONObject defaultJson) {
    
    if (array == null) return;
    
    for (int i = 0; i < array.length(); i++) {
      
      JSONObject object = array.optJSONObject(i);
      if (object == null) continue;
      
      String key = object.optString("key");
      if (key == null || key.isEmpty()) continue;
      
      // A user_rules that is present but null counts as no rule. A non-object value makes
      // optJSONObject return null, and checkUserRules passes a null rule.
      if (object.has("user_rules") && !object.isNull("user_rules")) {
        JSONObject rule = object.optJSONObject("user_rules");
        if (!AbAllocator.checkUserRules(rule, userParams)) {
          continue;
        }
      }
      
      try {
        defaultJson.put(key, object.opt("value"));
      } catch (JSONException e) {
        Log.e(TAG, "解析 default 数据异常", e);
      }
    }
  }


  /**
   * Returns null when the asset cannot be read, which activateVariant checks. The text is first
   * passed to RemoteDataParser.decryptString; a non-null result goes on to CryptoUtil.decode,
   * otherwise the raw text is used as the JSON.
   */
  private static String readAssetFile(Context context, String file) {

    try {

      InputStream is = context.getAssets().open(file);

      int size = is.available();

      byte[] buffer = new byte[size];

      is.read(buffer);

      is.close();

      String json = new String(buffer);
      String fields = RemoteDataParser.decryptString(json);
      if (fields == null) {
        return json;
      }
      return CryptoUtil.decode(false, fields);
    } catch (Exception e) {
      Log.e(TAG, "read assets " + file + " failed;" + e.getMessage());
    }
    return null;
  }

  /**
   * With includeListParams false and a non-empty cache, the cached map is returned after only
   * re-applying debug values. Otherwise attribution, ad value, IDs and country code are refreshed
   * on every call. Device info, install date and server tags are read only on the first full
   * build, which the ram key marks.
   */
  public static Map<String, Object> buildUserParams(Context context, boolean includeListParams) {

    if (!includeListParams && !userParams.isEmpty()) {
      fillDebugParams(userParams);
      return userParams;
    }

    try {

      // A missing attribution field becomes an empty string through optString. A malformed cache
      // string skips all nine fields and is only printed, keeping any values from an earlier call.
      String cache = AppPrefs.prefs.getString("cache_install_data", "{}");
      JSONObject installData = new JSONObject(cache);
      userParams.put("ad_id", installData.optString("ad_id"));
      userParams.put("ad_name", installData.optString("ad_name"));
      userParams.put("ad_type", installData.optString("ad_type"));
      userParams.put("adset_id", installData.optString("adset_id"));
      userParams.put("adset_name", installData.optString("adset_name"));
      userParams.put("campaign_id", installData.optString("campaign_id"));
      userParams.put("campaign_name", installData.optString("campaign_name"));
      userParams.put("media_channel", installData.optString("media_channel"));
      userParams.put("media_source", installData.optString("media_source"));
    } catch (Exception e) {
      e.printStackTrace();
    }

    userParams.put("ad_value", AppPrefs.prefs.getString("_sdk_ad_value_", "unset"));
    userParams.put("bx", AppPrefs.prefs.getString("_bx_id_", ""));
    userParams.put("old_bx", AppPrefs.prefs.getString("_old_bx_id_", ""));
    String countryCode = AppUtils.getCountryCode();
    Log.d("AB_LocalAB", "country code " + countryCode);
    userParams.put("country_code", countryCode);

    if (userParams.containsKey("ram")) {

      // 设备信息已缓存，只刷新上面的安装归因与国家码
      fillDebugParams(userParams);
      return userParams;
    }


    try {

      // The install date is the package's first install time formatted as a UTC date. Install date
      // and server tags share this try block, so a failure here also skips the tags.
      userParams.put("installed_date", new DateFormatter(
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime).getUtcDate());

      String serverTagJson = AppPrefs.prefs.getString("sdk_cache_user_tags", "{}");
      JSONObject serverTags = new JSONObject(serverTagJson);
      Log.e("AB_LocalAB", "服务器给的user tags: " + serverTagJson);
      Iterator<String> serverKeys = serverTags.keys();
      while (serverKeys.hasNext()) {
        String key = serverKeys.next();
        Object value = serverTags.opt(key);
        if (value == null) {
          continue;
        }

        // Each name in the group list becomes its own parameter set to "1". For example
        // ["vip","churn"] gives vip=1 and churn=1, which event_condition and string filters can
        // test.
        if ("lumina_user_group".equals(key)) {
          try {
            // The value may arrive as a JSONArray or as its string form; both parse to the same
            // array.
            JSONArray arr = (value instanceof JSONArray) ? (JSONArray) value : new JSONArray(value.toString());
            for (int i = 0; i < arr.length(); i++) {
              String gName = arr.optString(i);
              if (gName != null && !gName.isEmpty()) {
                userParams.put(gName, "1");
              }
            }
          } catch (Exception e) {
            Log.e("AB_LocalAB", "Parse lumina_user_group failed", e);
          }
        } else if ("lumina_user_tag".equals(key)) {
          try {
            JSONArray arr = (value instanceof JSONArray) ? (JSONArray) value : new JSONArray(value.toString());
            for (int i = 0; i < arr.length(); i++) {
              String tagOrValue = arr.optString(i);
              if (tagOrValue != null && !tagOrValue.isEmpty()) {
                // Splits at the last underscore: "level_3" gives level=3 and "a_b_c" gives a_b=c.
                // With no underscore, or one at index 0 as in "_x", the whole string is set to
                // "1".
                int lastUnderline = tagOrValue.lastIndexOf('_');
                if (lastUnderline > 0) {
                  userParams.put(tagOrValue.substring(0, lastUnderline), tagOrValue.substring(lastUnderline + 1));
                } else {
                  userParams.put(tagOrValue, "1");
                }
              }
            }
          } catch (Exception e) {
            Log.e("AB_LocalAB", "Parse lumina_user_tag failed", e);
          }
        } else {
          // On the first build a tag overrides attribution, ad value, IDs or country code of the
          // same name set above, and is itself overridden by the device fields set below. Later
          // full calls refresh those attribution fields without re-reading tags.
          userParams.put(key, value.toString());
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    userParams.put("android_version", Build.VERSION.RELEASE);

    userParams.put("android_api_version", Build.VERSION.SDK_INT);

    userParams.put("app_version", AppUtils.getVersionName());

    userParams.put("app_version_code", AppUtils.getVersionCode());

    // ram is written after both try blocks, even when they failed. Once it is present, every later
    // full call returns at the guard above, so tags, install date, device fields and is_new_user
    // stay fixed for the life of the process.
    userParams.put("ram", AppUtils.bytesToGb(AppUtils.getTotalRam()));

    userParams.put("platform", AppPrefs.prefs.getString("_sdk_login_platform_", ""));

    userParams.put("os_version", OsInfo.getOsVersion());

    userParams.put("network_type", DeviceInfo.getNetworkType(context));

    userParams.put("carrier", DeviceInfo.getCarrierName(context));

    userParams.put("language", Locale.getDefault().getLanguage());

    userParams.put("cores", Runtime.getRuntime().availableProcessors());

    userParams.put("device_model", Build.MANUFACTURER + "_" + Build.MODEL);

    userParams.put("paying_user", AppPrefs.prefs.getString("_paying_user_", "0"));

    userParams.put("first_app_version", AppPrefs.prefs.getString("_sdk_first_app_version_", ""));

    userParams.put("first_app_version_code", AppPrefs.prefs.getLong("_sdk_first_app_vc_", 0L));

    // Reads the static flag that init sets. Calling this before init reports 0, and that value is
    // then cached.
    userParams.put("is_new_user", newUser ? "1" : "0");

    // Debug values are applied last, so they override every computed parameter.
    fillDebugParams(userParams);

    Log.d("AB_LocalAB", "final country code " + userParams.get("country_code"));
    return userParams;
  }

  /**
   * Persists the tree nodes and variants a user has entered, as a JSON array of strings in
   * preferences. Typed entries look like "__ab_node__:domain:D1", "__ab_variant__:E1:V1" and
   * "__forced_variant_key__:E1:V1". Older histories hold bare IDs, which are still honored while
   * the in-memory typed flag is absent.
   */
  public static class AbHistory {

    private static final String HISTORY_KEY = "sdk_ab_history";
    private static final String FORCED_FLAG_KEY = "__forced_variant__";
    private static final String NODE_KEY_PREFIX = "__ab_node__:";
    private static final String VARIANT_KEY_PREFIX = "__ab_variant__:";
    private static final String FORCED_VARIANT_KEY_PREFIX = "__forced_variant_key__:";
    /**
     * Added only in memory, by getHistory or markTypedHistory, when typed keys exist; saveHistory
     * never writes it.
     */
    private static final String TYPED_LOADED_FLAG = "__ab_typed_history_loaded__";
    /**
     * Preference key holding the previous launch's removal response until a later launch applies
     * it.
     */
    private static final String PENDING_REMOVALS_KEY = "sdk_ab_pending_removals";
    private static final String REMOVALS_URL =
        "https://gameconfig.sdk.example/api/external/v1/distribution/ab/removals";
    /**
     * Lets syncPendingRemovals do its work only once per process, even though buildResult runs on
     * every init.
     */
    private static boolean removalsSynced;

    private AbHistory() {}

    public static void addForcedVariant(Set<String> history, String experimentId, String variantId) {
      if (experimentId == null || experimentId.isEmpty() || variantId == null || variantId.isEmpty()) return;
      history.add(forcedVariantKey(experimentId, variantId));
    }

    public static void addNodeKey(Set<String> history, String type, String id) {
      if (id == null || id.isEmpty()) return;
      history.add(nodeKey(type, id));
    }

    /**
     * Null or empty context values, such as the missing layer of an experiment without one, add no
     * key.
     */
    public static void addAssignmentKeys(Set<String> history, AbAllocator.Assignment assignment) {
        addNodeKey(history, "group", assignment.group);
        addNodeKey(history, "domain", assignment.domain);
        addNodeKey(history, "layer", assignment.layer);
        addNodeKey(history, "experiment", assignment.experiment);
        addVariantKey(history, assignment.experiment, assignment.variant);
    }

    public static boolean isForcedVariant(Set<String> history, String experimentId, String variantId) {
    return history.contains(forcedVariantKey(experimentId, variantId));
  }

    /**
     * A typed variant key always matches. A bare variant ID matches only while the history holds
     * no typed keys, so stray bare IDs are ignored after conversion.
     */
    public static boolean isVariantMarked(Set<String> history, String experimentId, String variantId) {
    if (experimentId == null || variantId == null) return false;
    return history.contains(variantKey(experimentId, variantId))
        || (!history.contains(TYPED_LOADED_FLAG) && history.contains(variantId));
  }

  /**
   * Used for experiments and for any child chosen by funnel or exclusive mode, with type set to
   * the child's node type; bare IDs again count only in an untyped history.
   */
  public static boolean isForcedNode(Set<String> history, String type, String id) {
    if (id == null) return false;
    return history.contains(nodeKey(type, id))
        || (!history.contains(TYPED_LOADED_FLAG) && history.contains(id));
  }

  /**
   * True when any forced entry uses the typed per-variant format, which turns off the bare-ID
   * forced matching.
   */
  private static boolean hasForcedVariantKey(Set<String> history) {
    for (String h : history) {
      if (h != null && h.startsWith(FORCED_VARIANT_KEY_PREFIX)) {
        return true;
      }
    }
    return false;
  }

    /**
     * The prefix is "__ab_node__:domain:", so "__ab_node__:domain:D1" yields D1. Bare IDs are
     * accepted only when they name a domain in the current tree, because bare entries carry no
     * type.
     */
    public static void collectDomains(Set<String> history, AbAllocator.FlowTree tree, Set<String> enteredDomains) {
        String prefix = nodeKey("domain", "");
        for (String h : history) {
        if (tree.domainIds.contains(h)) {
            enteredDomains.add(h);
        } else if (h != null && h.startsWith(prefix)) {
                enteredDomains.add(h.substring(prefix.length()));
            }
        }
    }

    /**
     * Any typed entry adds the in-memory typed flag. A missing value yields an empty set; a
     * malformed one is only logged, keeping whatever was read before the failure.
     */
    public static Set<String> getHistory() {
    Set<String> history = new HashSet<>();
    try {
      JSONArray array = new JSONArray(AppPrefs.prefs.getString(HISTORY_KEY, "[]"));
      for (int i = 0; i < array.length(); i++) {
        String id = array.getString(i);
        history.add(id);
        if (isTypedKey(id)) {
          history.add(TYPED_LOADED_FLAG);
        }
      }
      Log.d(TAG, "加载老用户历史记录完成，个数: " + array.length());
    } catch (Exception e) {
      Log.w(TAG, "无历史记录或解析失败");
    }
        return history;
        }

  private static boolean isTypedHistoryLoaded(Set<String> history) {
    return history.contains(TYPED_LOADED_FLAG);
  }

  /**
   * Converts a bare-ID history using the current tree. An experiment counts when its ID is
   * present, and a variant only when both its ID and its experiment's ID are present; each such
   * variant also records its experiment's group, domain and layer. If nothing converts, the bare
   * IDs stay and no typed flag is set.
   */
  private static void markTypedHistory(Set<String> history, AbAllocator.FlowTree tree) {
    if (isTypedHistoryLoaded(history) || containsForcedFlag(history)) return;

    Set<String> typedHistory = new HashSet<>();
    Set<String> hitVariantIds = new HashSet<>();
    for (AbAllocator.FlowNode experiment : tree.experiments) {
      boolean experimentHit = history.contains(experiment.id);
      if (experimentHit) {
        addNodeKey(typedHistory, "experiment", experiment.id);
      }
      if (experiment.children == null) continue;
      for (AbAllocator.FlowNode variant : experiment.children) {
        if (!experimentHit || !history.contains(variant.id)) continue;

        addVariantKey(typedHistory, experiment.id, variant.id);
        hitVariantIds.add(variant.id);
        AbAllocator.LayerRef refs = tree.layerInfo.get(experiment.id);
        if (refs != null) {
          addNodeKey(typedHistory, "group", refs.group);
          addNodeKey(typedHistory, "domain", refs.domain);
          addNodeKey(typedHistory, "layer", refs.layer);
        }
      }
    }
    collectLayerKeys(tree.root, history, hitVariantIds, typedHistory);
    if (!typedHistory.isEmpty()) {
      // The bare IDs are replaced rather than kept beside the typed keys, so IDs that match
      // nothing in the tree are dropped from this run's history.
      history.clear();
      history.addAll(typedHistory);
      history.add(TYPED_LOADED_FLAG);
    }
  }

  /**
   * Walks the whole tree and adds a typed key for each group, domain or layer whose bare ID is in
   * the history. Variant IDs already matched are skipped, so an ID shared with a hit variant is
   * not read as a node.
   */
  private static void collectLayerKeys(
      AbAllocator.FlowNode node,
      Set<String> history,
      Set<String> hitVariantIds,
      Set<String> typedHistory) {
    if (node == null) return;
    if (history.contains(node.id) && !hitVariantIds.contains(node.id)
        && ("group".equals(node.type) || "domain".equals(node.type) || "layer".equals(node.type))) {
      addNodeKey(typedHistory, node.type, node.id);
    }
    if (node.children == null) return;
    for (AbAllocator.FlowNode child : node.children) {
      collectLayerKeys(child, history, hitVariantIds, typedHistory);
    }
  }

  /**
   * Every forced history starts from this flag; containsForcedFlag on it switches buildResult into
   * replay mode.
   */
  private static Set<String> forcedSet() {
    Set<String> forced = new HashSet<>();
    forced.add(FORCED_FLAG_KEY);
    return forced;
  }

  private static boolean containsForcedFlag(Set<String> history) {
    return history.contains(FORCED_FLAG_KEY);
  }

  private static boolean isTypedKey(String id) {
    return id != null && (id.startsWith(NODE_KEY_PREFIX) || id.startsWith(VARIANT_KEY_PREFIX));
  }

  private static String nodeKey(String type, String id) {
    return NODE_KEY_PREFIX + type + ":" + id;
  }

  /**
   * Works across two launches. Removals cached by an earlier response are applied to the history
   * now, and a new request is started whose result is cached for a later launch. A cached result
   * for a different user ID is discarded without being applied.
   */
  public static synchronized void syncPendingRemovals(
      Set<String> history, AbAllocator.FlowTree tree, String userId) {
    if (removalsSynced) return;
    removalsSynced = true;

    String cached = AppPrefs.prefs.getString(PENDING_REMOVALS_KEY, null);
    if (cached != null) {
      try {
        JSONObject result = new JSONObject(cached);
        if (userId.equals(result.getString("user_id"))) {
          Set<String> removedVariants = parseIds(result.getJSONArray("removed_variants"));
          Set<String> removedDomains = parseIds(result.getJSONArray("removed_domains"));
          if (!removedVariants.isEmpty() || !removedDomains.isEmpty()) {
            Set<String> removals = new HashSet<>();
            Set<String> retained = new HashSet<>();
            collectRemovals(tree.root, history, removedVariants, removedDomains,
                false, removals, retained);
            // The forced flag is always queued for removal. It survives only if a retained forced
            // variant re-adds it through retained.
            removals.add(FORCED_FLAG_KEY);
            // retained is trimmed to keys already in history and added back after removeAll, so a
            // key in both sets stays. For example, the forced flag is kept when at least one
            // forced variant survives.
            retained.retainAll(history);
            history.removeAll(removals);
            history.addAll(retained);
            saveHistory(history);
          }
        }
        // The cache is cleared once read, whether or not it applied, so each response is used
        // once. A JSON error instead leaves both the cache and the history untouched.
        AppPrefs.prefs.remove(PENDING_REMOVALS_KEY);
      } catch (JSONException e) {
        Log.w(TAG, "读取上次 AB 清退结果失败，保留历史记录", e);
      }
    }

    // A system property can supply another base URL, to which the path from /api/ onward is
    // appended; without it the built-in URL is used.
    String base = System.getProperty(RemoteConfig.URL_PROPERTY);
    String removalsUrl = base == null ? REMOVALS_URL : base + REMOVALS_URL.substring(REMOVALS_URL.indexOf("/api/"));
    HttpUrl url = HttpUrl.parse(removalsUrl).newBuilder()
        .addQueryParameter("user_id", userId)
        .build();
    Request request = new Request.Builder().url(url).get().build();
    // The request is asynchronous and its result affects only a later launch, because this launch
    // has already applied the cached data.
    HttpClientProvider.get().getClient().newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        Log.w(TAG, "获取 AB 清退结果失败", e);
      }

      @Override
      public void onResponse(Call call, Response response) {
        try (Response resp = response) {
          if (!resp.isSuccessful() || resp.body() == null) return;
          JSONObject root = new JSONObject(resp.body().string());
          if (root.getInt("code") != 0) return;
          JSONObject data = root.getJSONObject("data");
          if (!userId.equals(data.getString("user_id"))) {
            Log.w(TAG, "AB 清退响应用户不匹配");
            return;
          }
          // These calls only validate: a non-string ID throws, so a malformed response is never
          // cached.
          parseIds(data.getJSONArray("removed_variants"));
          parseIds(data.getJSONArray("removed_domains"));
          AppPrefs.prefs.putString(PENDING_REMOVALS_KEY, data.toString());
        } catch (IOException | JSONException e) {
          Log.w(TAG, "解析 AB 清退结果失败", e);
        }
      }
    });
  }

  /**
   * Returns true when the subtree still holds a marked entry to keep. Removed nodes go to removals
   * and kept ones to retained, each as a typed key plus the bare ID while the history is untyped.
   * A domain listed in removedDomains removes everything beneath it through insideRemovedDomain.
   */
  private static boolean collectRemovals(
      AbAllocator.FlowNode node,
      Set<String> history,
      Set<String> removedVariants,
      Set<String> removedDomains,
      boolean insideRemovedDomain,
      Set<String> removals,
      Set<String> retained) {
    boolean removedDomain = insideRemovedDomain
        || ("domain".equals(node.type) && removedDomains.contains(node.id));
    boolean retain = false;
    boolean markedCleansed = false;
    if ("experiment".equals(node.type)) {
      // variantMarked covers forced entries, typed or bare; historyMarked adds ordinary assignment
      // marks. Experiment nodes are handled here without recursing into their variants.
      for (AbAllocator.FlowNode variant : node.children) {
        boolean variantMarked = isForcedVariant(history, node.id, variant.id)
            || (containsForcedFlag(history) && !hasForcedVariantKey(history)
                && history.contains(node.id) && history.contains(variant.id));
        boolean historyMarked = variantMarked
            || isVariantMarked(history, node.id, variant.id);
        // For example, the user holds E1:V1 and V1 is listed. The variant and forced keys go to
        // removals and markedCleansed becomes true, so E1's node key is removed too unless another
        // variant of E1 is still marked.
        boolean cleansed = removedDomain || removedVariants.contains(variant.id);
        if (cleansed) {
          removals.add(variantKey(node.id, variant.id));
          removals.add(forcedVariantKey(node.id, variant.id));
          if (!isTypedHistoryLoaded(history)) removals.add(variant.id);
          markedCleansed = markedCleansed || historyMarked;
        } else if (historyMarked) {
          if (variantMarked) retained.add(FORCED_FLAG_KEY);
          retain = true;
        }
      }
      // An experiment with no marked variant but its own experiment key, e.g. from the whitelist,
      // is kept unless its domain was removed or one of its marked variants was removed.
      retain = retain || (!removedDomain && !markedCleansed
          && isForcedNode(history, node.type, node.id));
    } else if (node.children != null) {
      for (AbAllocator.FlowNode child : node.children) {
        retain |= collectRemovals(child, history, removedVariants,
            removedDomains, removedDomain, removals, retained);
      }
      // Groups and layers are kept only through a kept descendant; a domain is also kept on its
      // own domain key.
      retain = retain || (!removedDomain && "domain".equals(node.type)
          && isForcedNode(history, node.type, node.id));
    }

    // Non-experiment nodes never set markedCleansed, so a group or layer outside a removed domain
    // whose children were all cleared is neither removed nor retained, and its key stays as it
    // was.
    if (removedDomain || (markedCleansed && !retain)) {
      removals.add(nodeKey(node.type, node.id));
      if (!isTypedHistoryLoaded(history)) removals.add(node.id);
    } else if (retain) {
      retained.add(nodeKey(node.type, node.id));
      if (!isTypedHistoryLoaded(history)) retained.add(node.id);
    }
    return retain;
  }

  /**
   * Rejects any non-string element with a JSONException, which makes callers drop the whole
   * response or cached result.
   */
  private static Set<String> parseIds(JSONArray array) throws JSONException {
    Set<String> ids = new HashSet<>();
    for (int i = 0; i < array.length(); i++) {
      Object id = array.get(i);
      if (!(id instanceof String)) {
        throw new JSONException("AB removal IDs must be strings");
      }
      ids.add((String) id);
    }
    return ids;
  }

  /**
   * The typed flag is stripped before saving; getHistory rebuilds it from the saved typed keys.
   */
  private static void saveHistory(Set<String> history) {
    JSONArray array = new JSONArray();
    for (String id : history) {
      if (!TYPED_LOADED_FLAG.equals(id)) {
        array.put(id);
      }
    }
    AppPrefs.prefs.putString(HISTORY_KEY, array.toString());
  }

  private static void addVariantKey(Set<String> history, String experimentId, String variantId) {
    if (experimentId == null || experimentId.isEmpty() || variantId == null || variantId.isEmpty()) {
      return;
    }
    history.add(variantKey(experimentId, variantId));
  }

  private static String variantKey(String experimentId, String variantId) {
    return VARIANT_KEY_PREFIX + experimentId + ":" + variantId;
  }

  private static String forcedVariantKey(String experimentId, String variantId) {
    return FORCED_VARIANT_KEY_PREFIX + experimentId + ":" + variantId;
  }

  }

  /**
   * Builds the flow tree and assigns experiments by walking it. Root and domains send the user
   * into every child, groups and non-funnel layers send each user to one child by hash range, and
   * funnel layers take the first child that yields an assignment. Experiments then pick a variant.
   */
  public static class AbAllocator {

    private static final String TAG = "AB_LocalAB";
    /**
     * Indent level for log output only; every return path in allocateNode decrements it.
     */
    private static int depth = 0;


    /**
     * 构建流量树
     */
    public static FlowTree buildTree(JSONObject json) {

      // Arrays are read parents first (groups, domains, layers, experiments) because each level
      // looks up maps built before it. The group, domain and experiment arrays, each
      // variant_group, and every domain's flow_percentage and domain_group_id are required; a
      // missing one returns null. flow_layer is optional.
      try {
        Log.d(TAG, "开始从JSON构建流量树...");

        FlowTree tree = new FlowTree();
        FlowNode root = new FlowNode("root", "root");
        tree.root = root;

        JSONArray groupArr = json.getJSONArray("flow_domain_group");
        Map<String, FlowNode> groupsMap = new HashMap<>();

        Log.d(TAG, "流量域组数量: " + groupArr.length());
        for (int i = 0; i < groupArr.length(); i++) {
          JSONObject obj = groupArr.getJSONObject(i);
          FlowNode node = new FlowNode(obj.getString("id"), "group");
          // Serial numbers of all node types share one map keyed by ID, so equal IDs across types
          // overwrite each other.
          String sn = optStringOrNull(obj, "serial_number");
          if (sn != null) tree.serialNumbers.put(node.id, sn);
          node.userScope = optStringOrNull(obj, "user_scope");
          groupsMap.put(node.id, node);
          root.children.add(node);
        }

        JSONArray domainArr = json.getJSONArray("flow_domain");
        Map<String, FlowNode> domainsMap = new HashMap<>();
        Map<String, String> domainGroupMap = new HashMap<>();
        Log.d(TAG, "流量域数量: " + domainArr.length());
        for (int i = 0; i < domainArr.length(); i++) {
          JSONObject obj = domainArr.getJSONObject(i);
          FlowNode node = new FlowNode(obj.getString("id"), "domain");
          String sn = optStringOrNull(obj, "serial_number");
          if (sn != null) tree.serialNumbers.put(node.id, sn);
          node.userScope = optStringOrNull(obj, "user_scope");
          node.flowPercentage = (float) obj.getDouble("flow_percentage");
          node.usedFlowPercentage = (float) obj.optDouble("used_flow_percentage", 0);
          String groupId = obj.getString("domain_group_id");
          // A domain whose group is unknown is still listed in domainIds and the maps but is not
          // attached, so allocation never reaches it.
          FlowNode parentNode = groupsMap.get(groupId);
          if (parentNode != null) {
            parentNode.children.add(node);
          }
          domainsMap.put(node.id, node);
          domainGroupMap.put(node.id, groupId);
          tree.domainIds.add(node.id);
        }

        JSONArray layerArr = json.optJSONArray("flow_layer");
        Map<String, FlowNode> layersMap = new HashMap<>();
        Map<String, String> layerDomainMap = new HashMap<>();
        if (layerArr != null) {
          Log.d(TAG, "流量层数量: " + layerArr.length());
          for (int i = 0; i < layerArr.length(); i++) {
            JSONObject obj = layerArr.getJSONObject(i);
            FlowNode node = new FlowNode(obj.getString("id"), "layer");
            String sn = optStringOrNull(obj, "serial_number");
            if (sn != null) tree.serialNumbers.put(node.id, sn);
            node.userScope = optStringOrNull(obj, "user_scope");
            node.funnel = obj.optBoolean("is_funnel", false);

            String domainId = obj.optString("flow_domain_id", "");
            if (!domainId.isEmpty()) {
              // Layer 在 domain 下 -> 插到 domain 节点内部
              FlowNode parentDomain = domainsMap.get(domainId);
              // Likewise, a layer naming an unknown domain is recorded in layerDomainMap but not
              // attached to the tree.
              if (parentDomain != null) {
                parentDomain.children.add(node);
              }
              layerDomainMap.put(node.id, domainId);
            } else {
              // 未挂在 domain 下 -> 直接插进根节点
              root.children.add(node);
            }
            layersMap.put(node.id, node);
          }
        }

        JSONArray expArr = json.getJSONArray("experiment");
        Log.d(TAG, "实验数量: " + expArr.length());
        for (int i = 0; i < expArr.length(); i++) {
          JSONObject obj = expArr.getJSONObject(i);
          FlowNode node = new FlowNode(obj.getString("id"), "experiment");
          String sn = optStringOrNull(obj, "serial_number");
          if (sn != null) tree.serialNumbers.put(node.id, sn);
          node.userScope = optStringOrNull(obj, "user_scope");
          // Experiments and variants default to 0% flow. checkFlowPercent rejects such an
          // experiment unless it is marked in history, and a 0% variant covers an empty range.
          node.flowPercentage = (float) obj.optDouble("flow_percentage", 0);
          node.usedFlowPercentage = (float) obj.optDouble("used_flow_percentage", 0);
          node.userCondition = obj.optJSONObject("user_condition");
          node.userRules = obj.optJSONObject("user_rules");

          // 按 layer_id 挂到对应的 layer 下
          String layerId = obj.optString("layer_id", "");
          String domainId = null;
          String groupId = null;
          if (!layerId.isEmpty()) {
            FlowNode parentLayer = layersMap.get(layerId);
            if (parentLayer != null) {
              parentLayer.children.add(node);
              node.layerId = layerId; // 绑定对应 Layer ID
              domainId = layerDomainMap.get(layerId);
              if (domainId != null) {
                groupId = domainGroupMap.get(domainId);
              }
            } else {
              Log.w(TAG, "  实验 " + node.id + " 的layer_id无效: " + layerId);
            }
          } else {
            // 没有 layer_id 的全局实验直接挂在根节点
            Log.d(TAG, "  全局实验(无layer): " + node.id);
            root.children.add(node);
            // default_layer marks experiments without a layer, which checkFlowPercent hashes on
            // their own ranges.
            node.layerId = "default_layer";
          }

          // For an experiment without a layer, layerId here is the empty config value, not
          // default_layer, so refs.layer is empty and no layer key is recorded. An experiment with
          // an invalid layer gets null group and domain but stays in tree.experiments.
          AbAllocator.LayerRef refs = new AbAllocator.LayerRef(groupId, domainId, layerId);
          tree.layerInfo.put(node.id, refs);

          JSONArray varArr = obj.getJSONArray("variant_group");
          for (int j = 0; j < varArr.length(); j++) {
            JSONObject vObj = varArr.getJSONObject(j);
            FlowNode vNode = new FlowNode(vObj.getString("id"), "variant");
            String vSn = optStringOrNull(vObj, "serial_number");
            if (vSn != null) tree.serialNumbers.put(vNode.id, vSn);
            vNode.userScope = optStringOrNull(vObj, "user_scope");
            vNode.flowPercentage = (float) vObj.optDouble("flow_percentage", 0);
            vNode.usedFlowPercentage = (float) vObj.optDouble("used_flow_percentage", 0);
            vNode.strategy = vObj.optJSONObject("strategy");
            // Each listed code is compared with the install UUID in allocate's whitelist step.
            JSONArray testCodes = vObj.optJSONArray("test_user_codes");
            if (testCodes != null) {
              for (int k = 0; k < testCodes.length(); k++) {
                vNode.testUserCodes.add(testCodes.getString(k));
              }
            }
            node.children.add(vNode);
          }
          tree.experiments.add(node);
        }

        Log.d(TAG, "流量树构建完成");
        return tree;
      } catch (JSONException e) {
        Log.e(TAG, "Error building tree from JSON", e);
        return null;
      }
    }

    /**
     * 自上而下遍历流量树进行分配
     */
    public static List<Assignment> allocate(String userId, FlowTree tree, Map<String, Object> params, Set<String> history) {
      // Mutates history: a whitelist hit adds typed experiment, variant, layer, domain and group
      // keys before the walk, so exclusive and funnel parents, the experiment checks and
      // pickVariant all steer this user to the listed variant.
      Log.d(TAG, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
      Log.d(TAG, "║ 开始流量分配");
      Log.d(TAG, "║ 用户ID: " + userId);
      Log.d(TAG, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
      
      List<Assignment> results = new ArrayList<>();
      
      // 1. 先扫描测试用户白名单，命中的实验及其上层节点记入 history，后续分配时强制命中
      Log.d(TAG, "  --> 步骤 1: 扫描测试用户白名单，合并到目标保送集合...");
      for (FlowNode exp : tree.experiments) {
        for (FlowNode variant : exp.children) {
          // Within one experiment only the first variant listing the user is marked, in variant
          // order.
          if (variant.testUserCodes.contains(userId)) {
            Log.d(TAG, "      🎯 [白名单拦截命中] 用户 " + userId + " 在变体 " + variant.id + " 的白名单中！");
            AbHistory.addNodeKey(history, "experiment", exp.id);
            AbHistory.addVariantKey(history, exp.id, variant.id);
            // 同时记录该实验所在的 layer、domain、group
            AbAllocator.LayerRef refs = tree.layerInfo.get(exp.id);
            if (refs != null) {
              if (refs.layer != null && !refs.layer.isEmpty()) AbHistory.addNodeKey(history, "layer", refs.layer);
              if (refs.domain != null && !refs.domain.isEmpty()) AbHistory.addNodeKey(history, "domain", refs.domain);
              if (refs.group != null && !refs.group.isEmpty()) AbHistory.addNodeKey(history, "group", refs.group);
            }
            // 每个实验只取第一个命中的变体
            break;
          }
        }
      }

      // 2. 遍历所有域分类进行常规分配
      Log.d(TAG, "  --> 步骤 2: 进行正常流量树分配（跨越0%比例限制）");
      // Resetting depth starts log indentation at zero for each walk.
      depth = 0;
      // The walk starts at ratio 1.0 with no group, domain or layer context.
      allocateNode(userId, tree.root, 1.0f, results, params, history, null, null, null);
      
      Log.d(TAG, "");
      Log.d(TAG, "流量分配完成，命中 " + results.size() + " 个实验");


      return results;
    }

    /**
     * 漏斗流量节点分配（逐级排斥匹配）
     */
    private static void allocateFunnel(String userId, FlowNode parent, float parentRatio, List<Assignment> results, Map<String, Object> params, Set<String> history, String groupId, String domainId, String layerId) {
      
      // A child marked in history is entered directly and ends the funnel. Otherwise children are
      // tried in config order, and the first that adds an assignment stops the loop. For example,
      // if experiment A fails its rules and B passes, the user gets B and C is never tried.
      for (int i = 0; i < parent.children.size(); i++) {
        FlowNode child = parent.children.get(i);
        
        
        if (AbHistory.isForcedNode(history, child.type, child.id)) {
          Log.d(TAG, indent() + "│  🎯 漏斗层目标拦截命中 (已通过老用户或白名单保送): " + child.id);
          allocateNode(userId, child, parentRatio, results, params, history, groupId, domainId, layerId);
          return;
        }
      }
      
      Log.d(TAG, indent() + "│  漏斗分配: 顺序遍历子节点");
      
      for (int i = 0; i < parent.children.size(); i++) {
        FlowNode child = parent.children.get(i);
        
        // 逐个分配子节点
        Log.d(TAG, indent() + "│    检查子节点: " + child.id);
        int resultsBefore = results.size();
        allocateNode(userId, child, parentRatio, results, params, history, groupId, domainId, layerId);
        
        // 如果分配成功（产生了结果），停止处理其他节点
        if (results.size() > resultsBefore) {
          Log.d(TAG, indent() + "│  🎯 漏斗分配: 已进入子节点 " + child.id + "，停止遍历");
          return;
        }
      }
      
      Log.w(TAG, indent() + "│  ⚠ 漏斗分配: 未进入任何子节点");
    }

    /**
     * 互斥流量节点分配（哈希计算进入范围）
     */
    private static void allocateExclusive(String userId, FlowNode parent, float parentRatio, List<Assignment> results, Map<String, Object> params, Set<String> history, String groupId, String domainId, String layerId) {

    // Marked children win before any hashing, keeping returning and whitelisted users on their
    // earlier path.
    for (int i = 0; i < parent.children.size(); i++) {

      FlowNode child = parent.children.get(i);

      if (AbHistory.isForcedNode(history, child.type, child.id)) {
        Log.d(TAG, indent() + "│  🎯 互斥层目标拦截命中 (已通过老用户或白名单保送): " + child.id);
        allocateNode(userId, child, parentRatio, results, params, history, groupId, domainId, layerId);
        return;
      }
    }

    // The key is userId, parent type and parent ID, e.g. "u1_layer_L1". Each parent therefore
    // splits users independently, and always the same way for one user.
    String hashKey = userId + "_" + parent.type + "_" + parent.id;
    double hash = hashToUnit(hashKey);
    
    Log.d(TAG, indent() + "|  hashKey: " + hashKey);
    Log.d(TAG, indent() + "│  互斥分配哈希: " + String.format("%.6f", hash));
    Log.d(TAG, indent() + "│  累积分配过程:");
    
    // Ranges are [used, used+flow) on a 0 to 100 scale. With hash 0.37 the value is 37: a child
    // with used 0 and flow 30 covers [0,30) and misses, one with used 30 and flow 50 covers
    // [30,80) and is entered. A value outside every range enters nothing.
    double value = hash * 100;
    
    for (int i = 0; i < parent.children.size(); i++) {
      
      FlowNode child = parent.children.get(i);
      
      float start = child.usedFlowPercentage;
      float end = child.usedFlowPercentage + child.flowPercentage;
      
      boolean matched = value >= start && value < end;
      
      String range = String.format("[%.4f, %.4f)", start, end);
      String percentage = String.format("%.1f%%", child.flowPercentage);
      String marker = matched ? " ← 命中!" : "";
      
      Log.d(TAG, indent() + "│    " + (i+1) + ". " + child.type + " 范围=" + range + " 流量=" + percentage + marker);
      
      if (matched) {
        Log.d(TAG, indent() + "│  🎲 哈希值落在此范围，进入该子节点");
        allocateNode(userId, child, parentRatio, results, params, history, groupId, domainId, layerId);
        return;
      }
    }
    
    Log.w(TAG, indent() + "│  ⚠ 哈希值未命中任何子节点");
  }

    /**
     * 递归自上而下分配节点
     */
    private static void allocateNode(
      String userId,
      FlowNode node,
      float ratio,
      List<Assignment> results,
      Map<String, Object> params,
      Set<String> history,
      String groupId,
      String domainId,
      String layerId) {
    
    // Threads group, domain and layer context down the tree, so each assignment records where it
    // was found. Entering a group or domain sets its hit flag, and entering a domain also adds a
    // typed domain key to history.
    Log.d(TAG, indent() + "┌─ 遍历节点: " + node.toString());
    Log.d(TAG, indent() + "│  父流量比: " + String.format("%.2f%%", ratio * 100));
    
    depth++;

    String nextGroupId = groupId;
    String nextDomainId = domainId;
    String nextLayerId = layerId;

    if ("group".equals(node.type)) {
      nextGroupId = node.id;
      node.hit = true;
    } else if ("domain".equals(node.type)) {
      nextDomainId = node.id;
      node.hit = true;
      // Recording the domain here makes it count as entered for defaults and summary tokens even
      // when no experiment under it is assigned.
      AbHistory.addNodeKey(history, "domain", nextDomainId);
    } else if ("layer".equals(node.type)) {
      nextLayerId = node.id;
    } else if ("experiment".equals(node.type)) {
      // --- 处理 experiment：执行分配 ---
      Log.d(TAG, indent() + "│  → 这是实验节点，检查是否分配...");
      Log.d(TAG, indent() + "│     上下文: DG=" + nextGroupId + ", D=" + nextDomainId + ", L=" + nextLayerId);

      // 4.1 硬性判定旧分流（user_scope == new）
      boolean isForced = AbHistory.isForcedNode(history, "experiment", node.id);
      // A user_scope of new keeps out users who are not new, unless the experiment is marked in
      // history; a user assigned on the first day therefore keeps the experiment later.
      if ("new".equals(node.userScope) && !"1".equals(params.get("is_new_user")) && !isForced) {
        Log.d(TAG, indent() + "│  ⚠ user_scope 为 new，但用户不是新用户且无历史记录，跳过该实验");
      } else if (!isForced && !checkFlowPercent(userId, node, ratio)) {
        Log.d(TAG, indent() + "│  ✗ 未通过流量分配");
      } else {
        Log.d(TAG, indent() + "│  ✓ 通过流量分配/白名单目标保送");

        // 已有记录或白名单命中的实验跳过条件检查
        boolean conditionPassed;
        // user_rules takes precedence over user_condition; an experiment with neither passes.
        if (isForced) {
          conditionPassed = true;
        } else if (node.userRules != null) {
          conditionPassed = checkUserRules(node.userRules, params);
        } else if (node.userCondition != null) {
          conditionPassed = checkConditions(node.userCondition, params);
        } else {
          conditionPassed = true;
        }

        if (!isForced && !conditionPassed) {
          Log.d(TAG, indent() + "│  ✗ 未通过条件检查");
        } else {
          if (isForced) {
            Log.d(TAG, indent() + "│  ✓ 目标拦截直接放行，跳过条件检查");
          } else {
            Log.d(TAG, indent() + "│  ✓ 通过条件检查");
          }
          // pickVariant returns null only when the experiment has no variants.
          FlowNode variant = pickVariant(userId, node, history);
          if (variant != null) {
            Log.d(TAG, indent() + "│  🎯 成功分配到变体: " + variant.id);
            results.add(new Assignment(node.id, variant.id, variant.strategy, nextGroupId, nextDomainId, nextLayerId));
          } else {
            Log.w(TAG, indent() + "│  ⚠ 没有可用变体");
          }
        }
      }
      depth--;
      Log.d(TAG, indent() + "└─ 实验节点处理完毕");
      return; // 处理完毕，不向下再遍历
    }

    if (node.children == null || node.children.isEmpty()) {
      Log.d(TAG, indent() + "│  (叶子节点，无子节点)");
      depth--;
      Log.d(TAG, indent() + "└─");
      return;
    }

    Log.d(TAG, indent() + "│  子节点数量: " + node.children.size());

    // 一、 调试逻辑
    String debugGroup = AbLocalManager.getDebugString("domain_group");
    // The debug domain_group applies only at root. Groups that don't match are skipped, but layers
    // and experiments attached directly to root are still walked.
    if ("root".equals(node.type) && !debugGroup.isEmpty()) {
      boolean hitGroup = false;
      for (int i = 0; i < node.children.size(); i++) {
        FlowNode child = node.children.get(i);
        if ("group".equals(child.type)) {
            if (!debugGroup.equals(child.id)) {
                Log.d(TAG, indent() + "│  AB debug skip domain_group: " + child.id);
                continue;
            }
            hitGroup = true;
            Log.i(TAG, "AB debug force domain_group: " + debugGroup);
        }
        // Children here start at ratio 1.0, as in orthogonal mode.
        allocateNode(userId, child, 1.0f, results, params, history, nextGroupId, nextDomainId, nextLayerId);
      }
      if (!hitGroup) {
          Log.w(TAG, "AB debug domain_group not found: " + debugGroup);
      }
      depth--;
      Log.d(TAG, indent() + "└─");
      return;
    }

    String debugDomain = AbLocalManager.getDebugString("domain");
    // A debug domain is forced inside every group walked, bypassing the hash split; a group
    // without that domain assigns nothing at all.
    if ("group".equals(node.type) && !debugDomain.isEmpty()) {
      for (int i = 0; i < node.children.size(); i++) {
        FlowNode child = node.children.get(i);
        if ("domain".equals(child.type) && debugDomain.equals(child.id)) {
          Log.i(TAG, "AB debug force domain: " + debugDomain);
          allocateNode(userId, child, ratio, results, params, history, nextGroupId, nextDomainId, nextLayerId);
          depth--;
          Log.d(TAG, indent() + "└─");
          return;
        }
      }
      Log.w(TAG, "AB debug domain not found in current group: " + debugDomain);
      depth--;
      Log.d(TAG, indent() + "└─");
      return;
    }

    // 二、按节点类型选择分配模式
    if ("group".equals(node.type) || "layer".equals(node.type)) {
      // buildTree never sets funnel on groups, so groups always split exclusively; layers follow
      // is_funnel.
      if (node.funnel) {
        Log.d(TAG, indent() + "│  模式: 漏斗分配 (遍历子节点直到命中)");
        allocateFunnel(userId, node, ratio, results, params, history, nextGroupId, nextDomainId, nextLayerId);
      } else {
        Log.d(TAG, indent() + "│  模式: 互斥分配 (用户只进一个子节点)");
        allocateExclusive(userId, node, ratio, results, params, history, nextGroupId, nextDomainId, nextLayerId);
      }
    } else {
      // Root and domain nodes reach this branch and send the user into every child, each starting
      // at ratio 1.0.
      Log.d(TAG, indent() + "│  模式: 正交分配 (遍历所有子节点)");
      for (int i = 0; i < node.children.size(); i++) {
        FlowNode child = node.children.get(i);
        Log.d(TAG, indent() + "│  处理第 " + (i+1) + "/" + node.children.size() + " 个子节点");
        allocateNode(userId, child, 1.0f, results, params, history, nextGroupId, nextDomainId, nextLayerId);
      }
    }

    depth--;
    Log.d(TAG, indent() + "└─");
  }

    /**
     * 检查 user_rules（user_condition / group_condition / tag_condition / event_condition）
     */
    private static boolean checkUserRules(JSONObject rule, Map<String, Object> params) {
      // Each present sub-condition adds one result. event_condition names a parameter that passes
      // only when its value is "1", as set for server group names. With no sub-condition the rule
      // passes. "and" in any case needs every result true, and any other operation needs one, e.g.
      // "or" with [false, true] passes.
      if (rule == null) {
        Log.d(TAG, indent() + "│  UserRules检查: 无规则，默认通过");
        return true;
      }
      try {
        String op = rule.optString("logical_operation", "and");
        if (op.isEmpty()) op = "and";
        List<Boolean> results = new ArrayList<>();

        Log.d(TAG, indent() + "│  UserRules检查: 逻辑=" + op.toUpperCase());
        if (rule.has("user_condition") && !rule.isNull("user_condition")) {
          Log.d(TAG, indent() + "│  -> 检查 user_condition");
          results.add(checkConditions(rule.getJSONObject("user_condition"), params));
        }
        if (rule.has("group_condition") && !rule.isNull("group_condition")) {
          Log.d(TAG, indent() + "│  -> 检查 group_condition");
          results.add(checkConditions(rule.getJSONObject("group_condition"), params));
        }
        if (rule.has("tag_condition") && !rule.isNull("tag_condition")) {
          Log.d(TAG, indent() + "│  -> 检查 tag_condition");
          results.add(checkConditions(rule.getJSONObject("tag_condition"), params));
        }
        if (rule.has("event_condition") && !rule.isNull("event_condition")) {
          Log.d(TAG, indent() + "│  -> 检查 event_condition");
          String eventCode = rule.getString("event_condition");
          boolean eventMatched = false;
          Object val = params.get(eventCode);
          if (val != null && "1".equals(val.toString())) {
            eventMatched = true;
          }
          results.add(eventMatched);
          Log.d(TAG, indent() + "│    事件匹配(" + eventCode + ") → " + (eventMatched ? "✓ 通过" : "✗ 失败"));
        }

        if (results.isEmpty()) return true;
        boolean passed;
        if ("and".equalsIgnoreCase(op)) passed = !results.contains(false);
        else passed = results.contains(true);

        Log.d(TAG, indent() + "│  UserRules最终结果: " + (passed ? "✓ 通过" : "✗ 失败"));
        return passed;
      } catch (JSONException e) {
        Log.e(TAG, "Error checking user rules", e);
        // A JSON error, such as a sub-condition that is not an object, fails the whole rule.
        return false;
      }
    }

    /**
     * 条件检查方法
     */
    private static boolean checkConditions(JSONObject cond, Map<String, Object> params) {
      if (cond == null || params == null) {
        Log.d(TAG, indent() + "│  条件检查: 无条件，默认通过");
        return true;
      }
      try {
        JSONArray filters = cond.optJSONArray("filters");
        // A missing cond, params or filters array passes the check.
        if (filters == null) return true;
        String op = cond.optString("logical_operation", "and");
        if (op.isEmpty()) op = "and";

        Log.d(TAG, indent() + "│  条件检查: " + filters.length() + " 个过滤器, 逻辑=" + op.toUpperCase());

        List<Boolean> results = new ArrayList<>();
        for (int i = 0; i < filters.length(); i++) {
          JSONObject filter = filters.getJSONObject(i);
          boolean filterPassed = checkFilter(filter, params);
          results.add(filterPassed);
          Log.d(TAG, indent() + "│    过滤器" + (i+1) + ": " +
            filter.getString("key") + " " + filter.getString("calcu_symbol") + " " +
            (filter.optJSONArray("value") != null ? filter.optJSONArray("value").opt(0) : "N/A") +
            " → " + (filterPassed ? "✓ 通过" : "✗ 失败"));
        }

        // An empty filters array passes under "and" but fails under any other operation, because
        // no result is true.
        boolean passed = "and".equalsIgnoreCase(op) ? !results.contains(false) : results.contains(true);
        Log.d(TAG, indent() + "│  最终结果: " + (passed ? "✓ 通过" : "✗ 失败"));
        return passed;
      } catch (JSONException e) {
        Log.e(TAG, "Error checking condition", e);
        return false;
      }
    }

    /**
     * 单一过滤器检查方式
     */
    private static boolean checkFilter(JSONObject filter, Map<String, Object> params) {
      try {
        String key = filter.getString("key");
        String type = filter.optString("type", "string");
        String symbol = filter.getString("calcu_symbol");
        JSONArray values = filter.optJSONArray("value");
        Object userValue = params.get(key);
        // Existence checks run before the null test so that nex can pass for a missing key; every
        // other symbol fails when the parameter is absent.
        if ("ex".equalsIgnoreCase(symbol)) return userValue != null;
        if ("nex".equalsIgnoreCase(symbol)) return userValue == null;
        if (userValue == null) return false;
        // Only type float or int compares numerically; every other type, including the default,
        // compares as text.
        if ("float".equals(type) || "int".equals(type)) return checkNumeric(symbol, userValue, values);
        else return checkString(symbol, userValue.toString(), values);
      } catch (Exception e) {
        Log.e(TAG, "Error checking filter", e);
        return false;
      }
    }

    /**
     * 数值检查
     */
    private static boolean checkNumeric(String symbol, Object userValue, JSONArray values) {
      // A missing or empty value list fails every numeric operator, including neq, and scope with
      // fewer than two values fails. Both sides are parsed as floats, and an unparseable one fails
      // through the catch. scope is inclusive at both ends: 2.5 and 3 both pass with ["1","3"].
      if (values == null || values.length() == 0) return false;
      try {
        float number = Float.parseFloat(userValue.toString());
        String op = symbol.toLowerCase(Locale.US);
        switch (op) {
          case "scope":
            if (values.length() < 2) return false;
            float min = Float.parseFloat(values.getString(0));
            float max = Float.parseFloat(values.getString(1));
            return number >= min && number <= max;
          case "eq":
            // eq passes on any listed value and neq only when none match; float equality makes "3"
            // and "3.0" equal.
            for (int i = 0; i < values.length(); i++) {
              if (number == Float.parseFloat(values.getString(i))) return true;
            }
            return false;
          case "neq":
            for (int i = 0; i < values.length(); i++) {
              if (number == Float.parseFloat(values.getString(i))) return false;
            }
            return true;
          default:
            // The one-bound operators use only the first value; an unknown symbol fails.
            float bound = Float.parseFloat(values.getString(0));
            switch (op) {
              case "gt":
                return number > bound;
              case "gteq":
                return number >= bound;
              case "lt":
                return number < bound;
              case "lteq":
                return number <= bound;
              default:
                return false;
            }
        }
      } catch (Exception e) {
        Log.e(TAG, "Error checking numeric filter", e);
        return false;
      }
    }

    /**
     * 字符串检查（eq / neq 忽略大小写比较，rm / nrm 正则匹配）
     */
    private static boolean checkString(String symbol, String userValue, JSONArray values) {
      // An empty value list passes neq and nrm and fails every other symbol. Any symbol other than
      // rm and nrm, including neq and unknown ones, compares by case-insensitive equality.
      String op = symbol.toLowerCase(Locale.US);
      boolean isNeg = "neq".equals(op) || "nrm".equals(op);
      if (values == null || values.length() == 0) {
        return isNeg;
      }
      boolean match = false;
      boolean isRegex = "rm".equals(op) || "nrm".equals(op);
      if (isRegex) {
        for (int i = 0; i < values.length(); i++) {
          try {
            String pattern = values.getString(i);
            // matches requires the whole string to match, so pattern "US" does not match "USA".
            // Empty patterns and invalid regexes are skipped.
            if (!pattern.isEmpty() && userValue.matches(pattern)) {
              match = true;
              break;
            }
          } catch (Exception ignored) {

          }
        }
      } else {
        for (int i = 0; i < values.length(); i++) {
          try {
            if (userValue.equalsIgnoreCase(values.getString(i))) {
              match = true;
              break;
            }
          } catch (Exception ignored) {

          }
        }
      }
      return isNeg ? !match : match;
    }

    /**
     * 按历史记录或哈希选择 Variant
     */
    private static FlowNode pickVariant(String userId, FlowNode exp, Set<String> history) {
      // A variant marked in history is returned first, in variant order, keeping a user on the
      // same variant across launches.
      if (exp.children == null || exp.children.isEmpty()) return null;

      for (FlowNode child : exp.children) {
        if (AbHistory.isVariantMarked(history, exp.id, child.id)) {
          Log.d(TAG, indent() + "│    🎯 存在老记录/名单命中，强制返回锁定变体: " + child.id);
          return child;
        }
      }

      // This key differs from the layer's key, so the variant split is independent of which
      // experiment the layer chose.
      String hashKey = userId + "_experiment_" + exp.id;
      double hash = hashToUnit(hashKey);


      Log.d(TAG, indent() + "│  选择变体:");
      Log.d(TAG, indent() + "|    hashKey: " + hashKey);
      Log.d(TAG, indent() + "│    变体哈希: " + String.format("%.6f", hash));

      // If the ranges leave gaps, e.g. variants cover only [0,90) and the value is 95, the last
      // variant is returned instead of none.
      double value = hash * 100;
      for (int i = 0; i < exp.children.size(); i++) {
        FlowNode child = exp.children.get(i);
        // 以 used_flow_percentage 为区间起点
        float start = child.usedFlowPercentage;
        float end = child.usedFlowPercentage + child.flowPercentage;
        
        boolean matched = value >= start && value < end;
        String range = String.format("[%.4f, %.4f)", start, end);
        String percentage = String.format("%.1f%%", child.flowPercentage);
        String marker = matched ? " ← 选中!" : "";
        
        Log.d(TAG, indent() + "│      " + (i+1) + ". " + child.id + " 范围=" + range + " 流量=" + percentage + marker);
        
        if (matched) {
          return child;
        }
      }

      // 未命中则安全兜底
      FlowNode fallback = exp.children.get(exp.children.size() - 1);
      Log.d(TAG, indent() + "│    使用保底变体: " + fallback.id);
      return fallback; // 兜底返回
    }

    /**
     * 流量百分比命中测试
     */
    private static boolean checkFlowPercent(String userId, FlowNode exp, float ratio) {
      // 流量比例为 0 的实验不参与常规分配
      if (exp.flowPercentage <= 0) {
        Log.d(TAG, indent() + "│  流量判断: 无配比实验，正常流量拦截");
        return false;
      }
      // 无 layer 的全局实验按自身流量比例哈希判断，其余实验由上层节点分流
      if ("default_layer".equals(exp.layerId)) {
        // Every experiment without a layer uses the same key, "<userId>_layer_default_layer", so
        // they all share one hash point. Their used_flow_percentage values decide whether the
        // ranges overlap.
        String hashKey = userId + "_layer_" + exp.layerId;
        double hash = hashToUnit(hashKey);
        double point = hash * 100;
        // For example, used 20, flow 30 and ratio 1.0 give [20,50); a hash of 0.42 gives point 42
        // and passes.
        float start = exp.usedFlowPercentage;
        float end = exp.usedFlowPercentage + (exp.flowPercentage * ratio);
        boolean passed = point >= start && point < end;

        Log.d(TAG, indent() + "│  流量判断:");
        Log.d(TAG, indent() + "|    hashKey: " + hashKey);
        Log.d(TAG, indent() + "│    哈希值: " + String.format("%.6f", hash));
        Log.d(TAG, indent() + "│    范围:   [" + String.format("%.4f", start) + ", " + String.format("%.4f", end) + ")");
        Log.d(TAG, indent() + "│    结果:   " + (passed ? "✓ 通过" : "✗ 未通过"));

        return passed;
      }

      return true;
    }

    /**
     * 缩进函数
     */
    private static String indent() {
      // Two spaces per depth level, used only to nest log lines.
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < depth; i++) {
        sb.append("  ");
      }
      return sb.toString();
    }

    /**
     * 将字符串哈希为 0 - 1 的比例数
     */
    private static double hashToUnit(String s) {
      return Hasher.hashUnit(s);
    }

    /**
     * 一次实验分配结果
     */
    public static class Assignment {

      public String experiment;
      public String variant;
      public JSONObject strategy;
      public String group;
      public String domain;
      public String layer;

      public Assignment(String e, String v, JSONObject s, String g, String d, String l) {
        experiment = e;
        variant = v;
        strategy = s;
        group = g;
        domain = d;
        layer = l;
      }
    }

    /**
     * Deterministic 64-bit string hash behind every bucketing decision, so the same key always
     * lands on the same point in every process.
     */
    public static class Hasher {

      private static final long SEED = 5871781006564002453L;
      private static final int ROTATE_BITS = 5;
      
      /**
       * Little-endian: bytes 01 02 03 04 read as 0x04030201.
       */
      private static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) |
                ((data[offset + 1] & 0xFF) << 8) |
                ((data[offset + 2] & 0xFF) << 16) |
                ((data[offset + 3] & 0xFF) << 24);
      }
      
      private static long readLong(byte[] data, int offset) {
        return ((long) (data[offset] & 0xFF)) |
                (((long) (data[offset + 1] & 0xFF)) << 8) |
                (((long) (data[offset + 2] & 0xFF)) << 16) |
                (((long) (data[offset + 3] & 0xFF)) << 24) |
                (((long) (data[offset + 4] & 0xFF)) << 32) |
                (((long) (data[offset + 5] & 0xFF)) << 40) |
                (((long) (data[offset + 6] & 0xFF)) << 48) |
                (((long) (data[offset + 7] & 0xFF)) << 56);
      }

      /**
       * Mixes the UTF-8 bytes in 8-byte little-endian words, then at most one 4-byte word, then
       * single bytes, then a final mix with 0xFF. An 11-byte key mixes one 8-byte word and three
       * single bytes, since three leftover bytes are too few for a 4-byte word. Multiplication
       * wraps on overflow.
       */
      public static long hash64(String s) {
        byte[] d = s.getBytes(StandardCharsets.UTF_8);
        long h = 0L;
        int i = 0;
        while (i + 8 <= d.length) {
          long k = readLong(d, i);
          h = mix(h, k);
          i += 8;
        }
        if (i + 4 <= d.length) {
          // The mask drops the int's sign extension, so the four bytes enter as an unsigned 32-bit
          // value.
          long k = readInt(d, i) & 0xFFFFFFFFL;
          h = mix(h, k);
          i += 4;
        }
        while (i < d.length) {
          h = mix(h, (d[i] & 0xFF));
          i++;
        }
        h = mix(h, 0xFF);
        return h;
      }

      /**
       * Maps the signed hash onto the unit range: non-negative values fill the lower half and
       * negative ones the upper half. For example h = 2^62 gives 0.25 and Long.MIN_VALUE gives
       * 0.5.
       */
      public static double hashUnit(String k) {
        long h = hash64(k);
        if (h >= 0) {
          return (double) h / 9223372036854775808.0d / 2.0d;
        } else {
          return ((double) (h - Long.MIN_VALUE) / 9223372036854775808.0d / 2.0d) + 0.5d;
        }
      }

      /**
       * Rotates the running hash left by 5 bits, XORs in the next word and multiplies by SEED, so
       * the order of words changes the result.
       */
      private static long mix(long h, long v) {
        return (Long.rotateLeft(h, ROTATE_BITS) ^ v) * SEED;
      }
    }

    /**
     * 流量树节点
     */
    public static class FlowNode {

      public String id;
      public String type;
      /**
       * Set only on experiments: the parent layer's ID, or default_layer for experiments without
       * one; it stays null when layer_id names no known layer.
       */
      public String layerId;
      public String userScope;
      public float flowPercentage;
      public float usedFlowPercentage;
      public boolean funnel;
      public JSONObject strategy;
      public JSONObject userCondition;
      public JSONObject userRules;
      public List<FlowNode> children;
      public List<String> testUserCodes;
      /**
       * Set when allocateNode enters a group or domain; trackDomainGroups reads it on the same
       * tree.
       */
      public boolean hit;

      public FlowNode(String i, String t) {

        id = i;
        type = t;
        // A node whose config has no flow fields spans the whole [0,100) range; groups, layers and
        // root keep these defaults, while experiments and variants override them with 0 when
        // absent.
        flowPercentage = 100f;
        usedFlowPercentage = 0;
        funnel = false;
        hit = false;
        children = new ArrayList<>();
        testUserCodes = new ArrayList<>();
      }

      @Override
      public String toString() {
        // IDs are cut to 20 characters for log lines.
        return String.format("[%s] id=%s flow=%.1f%% children=%d",
          type, id.substring(0, Math.min(20, id.length())),
          flowPercentage, children.size());
      }
    }

    /**
     * 流量树。
     * layerInfo 记录每个实验所属的 group、domain 与 layer，
     * 用于在分配结果和历史记录中补全实验的上下文。
     */
    public static class FlowTree {

      public FlowNode root;
      /**
       * Every parsed experiment in config order, including those with an invalid layer_id that are
       * not attached to the tree.
       */
      public List<FlowNode> experiments = new ArrayList<>();
      public Map<String, LayerRef> layerInfo = new HashMap<>();
      /**
       * IDs of every parsed domain, attached or not; used to recognize bare domain IDs in older
       * histories.
       */
      public Set<String> domainIds = new HashSet<>();
      /**
       * Config serial numbers keyed by node ID, used for hit summary tokens.
       */
      public Map<String, String> serialNumbers = new HashMap<>();
    }

    /**
     * 实验所属的 group、domain 与 layer
     */
    public static class LayerRef {
      /**
       * Looked up by experiment ID; any part can be null, and layer is empty for experiments
       * without one.
       */
      public String group, domain, layer;
      public LayerRef(String g, String d, String l) {
        group = g;
        domain = d;
        layer = l;
      }
    }


    /**
     * Returns null for a missing key or JSON null, so absent serial numbers are not stored and
     * user_scope stays null.
     */
    private static String optStringOrNull(JSONObject obj, String key) {
      if (obj == null || obj.isNull(key)) {
        return null;
      }
      return obj.optString(key, null);
    }
  }

}
