/*
 * Listener with two no-argument hooks, one for each kind of config sync.
 */
package com.android.client;

public interface IRemoteConfigSyncListener {
    void onRemoteConfigSynced();
    void onAbTestConfigsSynced();
}
