package com.norvomex.sdk.admob.mediation.admanager;

public final class R {
    private R() {
    }
}
