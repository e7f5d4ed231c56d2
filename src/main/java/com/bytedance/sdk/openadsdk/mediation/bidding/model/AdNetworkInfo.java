/*
 * Records an ad network's name, version, adapter class name, key and creation time. These are set
 * once in the constructor and read only through getters, since the class has no setters.
 */
package com.bytedance.sdk.openadsdk.mediation.bidding.model;

/**
 * Bid构建的投放通道参数
 */

public class AdNetworkInfo {

  private String name;

  private String version;

  private String className;

  private String key;

  private long createdAt;

  public AdNetworkInfo(String name, String version, String className, String key, long createdAt) {
    this.name = name;
    this.version = version;
    this.className = className;
    this.key = key;
    this.createdAt = createdAt;
  }


  public String getClassName() {
    return className;
  }

  public long getCreatedAt() {
    return createdAt;
  }

  public String getName() {
    return name;
  }

  public String getKey() {
    return key;
  }

  public String getVersion() {
    return version;
  }
}
