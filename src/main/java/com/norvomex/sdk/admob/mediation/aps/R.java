package com.norvomex.sdk.admob.mediation.aps;

public final class R {
    private R() {
    }
}
