/* Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), served by no registry reached here:
 * only the members the project calls. No ad server is reachable, so every ad request fails with the
 * SDK's own reason (no fill, or network error when offline). */
package com.yandex.mobile.ads.common;

public class AdRequestError {
    public static final class Code {
        public static final int INTERNAL_ERROR = 1;
        public static final int INVALID_REQUEST = 2;
        public static final int NETWORK_ERROR = 3;
        public static final int NO_FILL = 4;
    }

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
