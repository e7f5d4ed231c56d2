/*
 * Declares a final class with no members; it holds no constants.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.utils;

public final class Constants {
}
