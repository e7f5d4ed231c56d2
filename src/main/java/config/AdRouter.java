package config;

/**
 * The A/B config provider that AbConfig implements: typed reads of the A/B values, the whole
 * config as JSON, the id its requests go under, and request parameters.
 */
public abstract class AdRouter {
    public abstract boolean getAbConfigBoolean(String key, boolean defaultVal);

    public abstract double getAbConfigDouble(String key, double defaultVal);

    public abstract float getAbConfigFloat(String key, float defaultVal);

    public abstract int getAbConfigInt(String key, int defaultVal);

    public abstract long getAbConfigLong(String key, long defaultVal);

    public abstract String getAbConfigString(String key, String defaultVal);

    public abstract String getAppsflyerId();

    public abstract String getAbConfigJson();

    public abstract void addParam(String key, Object value);

    public abstract void putProperty(String key, Object value);
}
