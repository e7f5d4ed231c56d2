/*
 * Turns the user segment info held in MediationState into JSON objects for requests. Both builders
 * return an empty object instead of null when no user info is set. JSON errors are reported with
 * their own codes instead of being thrown.
 */
package com.bytedance.sdk.openadsdk.mediation.qsp.settings;

import com.bytedance.sdk.openadsdk.api.PAGMUserInfoForSegment;
import com.bytedance.sdk.openadsdk.report.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.config.MediationState;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoJson {

  /**
   * 构造获取用户基本信息JSON Object
   *
   * @return user_info structure{user_id, channel, sub_channel, age, gender, user_value_group}
   */
  public static JSONObject buildUserInfo() {
    JSONObject userInfoObject = new JSONObject();
    PAGMUserInfoForSegment pagmUserInfo = MediationState.getInstance().getUserInfo();
    if (pagmUserInfo == null) {
      return userInfoObject;
    }
    // org.json removes a key when it is put with a null value, so any getter that returns null
    // leaves that field out of the result.
    try {
      userInfoObject.put("user_id", pagmUserInfo.getUserId());
      userInfoObject.put("channel", pagmUserInfo.getChannel());
      userInfoObject.put("sub_channel", pagmUserInfo.getSubChannel());
      userInfoObject.put("age", pagmUserInfo.getAge());
      userInfoObject.put("gender", pagmUserInfo.getGender());
      userInfoObject.put("user_value_group", pagmUserInfo.getUserValueGroup());
    } catch (JSONException e) {
      //忽略，不预期
      ErrorReporter.report(e, "", "", "", 31, "");
    }
    return userInfoObject;
  }

  /**
   * 获得用户自定义信息
   *
   * @return custom_info structure
   */
  public static JSONObject buildCustomInfo() {
    JSONObject customInfoObject = new JSONObject();
    PAGMUserInfoForSegment userInfo = MediationState.getInstance().getUserInfo();
    if (userInfo == null) {
      return customInfoObject;
    }
    // Keys and values are copied as they are. A null map gives an empty object.
    Map<String, String> customInfos = userInfo.getCustomInfos();
    if (customInfos != null) {
      try {
        // If a put throws, for example on a null key, the loop stops there; entries added before
        // it stay in the returned object.
        for (String m : customInfos.keySet()) {
          customInfoObject.put(m, customInfos.get(m));
        }
      } catch (Exception e) {
        //不预期
        ErrorReporter.report(e, "", "", "", 51, "");
      }
    }
    return customInfoObject;
  }
}
