package com.norvomex.remote;

/**
 * Has no members, and the private constructor blocks instantiation.
 */
public final class RemoteConfigHolder {

    private RemoteConfigHolder() {}

}
