/*
 * Passes FirebaseService init results to FirebaseConfigListener's static onInitResult, which logs
 * them.
 */
package com.norvomex.core;

import firebase.FirebaseService;

public final class FirebaseInitBridge implements FirebaseService.InitListener {

    @Override
    public final void onInitResult(boolean success) {
        FirebaseConfigListener.onInitResult(success);
    }
}
