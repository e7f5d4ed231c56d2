/*
 * Identity contract exposing a tracker ID, a user info setter and a user key.
 */
package com.norvomex.base.track;

public interface Tracker {
    String getTrackerId();

    void setUserInfo(String name, String id, String password, String password1);

    String getUserKey();
}
