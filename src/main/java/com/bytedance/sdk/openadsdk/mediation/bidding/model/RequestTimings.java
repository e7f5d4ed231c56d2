/*
 * Times the phases of one request with SystemClock.elapsedRealtime, which measures from boot and
 * is not affected by wall-clock changes. The expected order is construction, then
 * markRequestStart, then markResponse, then markThreadSwitch, and then calculateTotalTime. That
 * last call splits the span into durations, and writeTo copies them into JSON.
 */
package com.bytedance.sdk.openadsdk.mediation.bidding.model;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.report.ErrorReporter;

import org.json.JSONObject;

public class RequestTimings {

  /**
   * 对象创建时间
   */
  private final long createdAt;
  private long clientStartTime;
  private long networkTime;
  private long clientEndTime;

  private long switchThreadTime;
  private long threadSwitchStart;
  private int payloadSize;

  public RequestTimings() {
    createdAt = SystemClock.elapsedRealtime();
  }

  public long getRequestStart() {
    return requestStart;
  }

  // 请求开始时间
  private long requestStart;
  private long responseTime;
  private int serverTime;

  /**
   * Fills the four phase fields and returns the total. Example: created 1000, request 1010,
   * response 1200, switch 1230, now 1250 gives clientStart 10, network 190, clientEnd 30, switch
   * 20 and total 250. A mark that was never called stays 0 and makes its neighbouring durations
   * meaningless.
   */
  public long calculateTotalTime() {
    long sdkEndTime = SystemClock.elapsedRealtime();

    clientStartTime = requestStart - createdAt;
    networkTime = responseTime - requestStart;
    clientEndTime = threadSwitchStart - responseTime;
    switchThreadTime = sdkEndTime - threadSwitchStart;
    return sdkEndTime - createdAt;
  }

  public void markRequestStart() {
    requestStart = SystemClock.elapsedRealtime();
  }

  public void markThreadSwitch() {
    threadSwitchStart = SystemClock.elapsedRealtime();
  }

  public void markResponse() {
    responseTime = SystemClock.elapsedRealtime();
  }

  public void setServerTime(int serverTime) {
    this.serverTime = serverTime;
  }

  public void setPayloadSize(String response) {
    // Counts bytes in the platform default charset, not characters, so non-ASCII text gives a
    // larger size; a null response throws.
    payloadSize = response.getBytes().length;
  }

  /**
   * Writes the values from the last calculateTotalTime; if that was never called, every duration
   * is 0. serverTime and size come from their setters.
   */
  public void writeTo(@NonNull JSONObject json) {
    try {
      json.put("client_start_time", clientStartTime);
      json.put("network_time", networkTime);
      json.put("server_time", serverTime);
      json.put("client_end_time", clientEndTime);
      json.put("switch_thread_time", switchThreadTime);
      json.put("size", payloadSize);
    } catch (Throwable t) {
      //Not expected
      ErrorReporter.report(t, "", "", "", 90, "");
    }
  }
}
