/*
 * Marks an ad event as a failed review show and sends it to EventReporter. The error code and the
 * platform's FailureCounter count go into an event_extra object. Any error while building or
 * sending the event, including a null event, is caught and reported, and never thrown to the
 * caller.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.qsp.handler;

import com.bytedance.sdk.openadsdk.report.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.adr.model.AdEvent;
import com.bytedance.sdk.openadsdk.mediation.adr.model.AdInfo2;
import com.bytedance.sdk.openadsdk.mediation.adr.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.FailureCounter;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.JSON;

import org.json.JSONObject;

/**
 * 展示失败上报工具
 * <p>用于在广告平台广告展示（show）失败时，将失败原因及 hook 值
 * 组装为统一结构并上报到事件系统。</p>
 */
public class ShowFailReporter {


    /**
     * 上报 show 失败事件
     *
     * @param platformName 平台名称（如 admob、vungle 等）
     * @param errCode      失败错误码（本模块内部约定）
     * @param adInfo       广告响应信息（目前未直接使用）
     * @param e            广告事件对象
     */
    public static void reportShowFail(String platformName, int errCode, AdInfo2 adInfo, AdEvent e) {
        try {
            // The event's own data object becomes the payload, not a copy, so the type and
            // event_extra fields are written onto e.data itself.
            JSONObject eventModel = e.data;
            JSON.putObject(eventModel, "type", "ad_review_show_fail");
            JSONObject eventExtra = JSON.build();
            JSON.putInt(eventExtra, "err_code", errCode);
            // The hook field holds the platform's current FailureCounter count when the failure
            // happens.
            JSON.putInt(eventExtra, "hook", FailureCounter.getCount(platformName));
            JSON.putObject(eventModel, "event_extra", eventExtra);
            EventReporter.getInstance().reportEvent("ad_review_show_fail", eventModel);
        } catch (Throwable e0) {
            // Throwable is caught, so a null event or null data ends here instead of reaching the
            // caller.
            ErrorReporter.reportError(e0, "", "", "", 28, "");
        }
    }

}
