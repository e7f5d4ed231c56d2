package adformat;

/**
 * The game's ad formats. formatName is the "ad_format" event value, getLabel() names the format in
 * the per-session eCPM prefs and getTypeName() is the format's key in the "ads" config ("banner",
 * "inter", "reward"), used in the scheduler's slot ids.
 */
public enum AdFormat2 {
    BANNER("banner", "banner"),
    INTERSTITIAL("interstitial", "inter"),
    REWARDED("rewarded", "reward");

    public final String formatName;
    private final String typeName;

    AdFormat2(String formatName, String typeName) {
        this.formatName = formatName;
        this.typeName = typeName;
    }

    public String getLabel() {
        return formatName;
    }

    public String getTypeName() {
        return typeName;
    }
}
