/*
 * AdError2 subtype with no fields and only the implicit no-argument constructor.
 */
package com.bytedance.sdk.openadsdk.mediation.error;

import com.bytedance.sdk.openadsdk.mediation.common.AdError2;

public class SimpleError extends AdError2 {
}
