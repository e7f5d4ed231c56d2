package com.bytedance.sdk.openadsdk.mediation.tsf.report;

import com.bytedance.sdk.openadsdk.mediation.tracking.ReportResult;

import java.util.List;

/**
 * 批量上报接口
 */
public interface BatchUploader<T> {

    /**
     * 执行批量上报
     */
    ReportResult upload(List<T> item);
}
