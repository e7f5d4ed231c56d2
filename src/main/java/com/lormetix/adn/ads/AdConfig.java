/*
 * Immutable per-request settings made through Builder. The builder starts with SoundState.DEFAULT
 * and null mediation values, and its setters return the builder for chaining. build copies all
 * four fields into final ones, so later builder changes don't reach an already built config.
 */
package com.lormetix.adn.ads;

/** Settings of one ad request: sound, and the mediation that asks for the ad. */
public class AdConfig {

    public enum SoundState {DEFAULT, MUTED, UNMUTED}

    public final SoundState mute;
    public final String mediationSource;
    public final String mediationAdUnitId;
    public final String mediationTraceId;

    /** The default settings. */
    public AdConfig() {
        // Same as new Builder().build(): sound DEFAULT and all three mediation fields null.
        this(new Builder());
    }

    AdConfig(Builder builder) {
        mute = builder.mute;
        mediationSource = builder.mediationSource;
        mediationAdUnitId = builder.mediationAdUnitId;
        mediationTraceId = builder.mediationTraceId;
    }

    public static class Builder {
        SoundState mute = SoundState.DEFAULT;
        String mediationSource;
        String mediationAdUnitId;
        String mediationTraceId;

        public Builder mute(SoundState mute) {
            this.mute = mute;
            return this;
        }

        public Builder mediationSource(String source) {
            this.mediationSource = source;
            return this;
        }

        public Builder mediationAdUnitId(String adUnitId) {
            this.mediationAdUnitId = adUnitId;
            return this;
        }

        public Builder mediationTraceId(String traceId) {
            this.mediationTraceId = traceId;
            return this;
        }

        /**
         * Each call makes a new AdConfig, so one builder can yield several configs.
         */
        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
