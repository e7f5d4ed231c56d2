// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
// (see FirebaseRemoteConfig): the minimum interval between two fetches.
package com.google.firebase.remoteconfig;

/**
 * Keeps only the minimum fetch interval, unlike Firebase's settings and builder, which also carry
 * a fetch timeout.
 */
public class FirebaseRemoteConfigSettings {
    final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchInterval;
    }

    public static class Builder {
        /** Firebase's default: 12 hours. */
        private long minimumFetchInterval = 43200;

        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            if (duration < 0) {
                throw new IllegalArgumentException(String.format(
                        "Minimum interval between fetches has to be a non-negative number. %d is an invalid argument", duration));
            }
            this.minimumFetchInterval = duration;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
