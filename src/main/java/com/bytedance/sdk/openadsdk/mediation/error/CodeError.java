/*
 * AdError2 subtype that adds nothing; its constructor passes the code and message straight to the
 * superclass.
 */
package com.bytedance.sdk.openadsdk.mediation.error;

import com.bytedance.sdk.openadsdk.mediation.common.AdError2;

public class CodeError extends AdError2 {
    public CodeError(int code, String message) {
        super(code, message);
    }
}
