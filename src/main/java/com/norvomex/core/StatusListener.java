package com.norvomex.core;

import com.android.client.INotificationEvent;
import com.android.client.IRemoteConfigSyncListener;
import com.norvomex.base.billing.PurchaseListener;

import auth.PlatformsInitListener;

import gameservice.GamesCallback;

import helper.HelperListener;

/**
 * The game's listener, handed in with onCreate: the SDK's callbacks to the game in one interface,
 * set as each listener of the SdkConfig.
 */
public interface StatusListener extends PurchaseListener, INotificationEvent, IRemoteConfigSyncListener,
        PlatformsInitListener, GamesCallback, HelperListener, ads.AdEventListener {
}
