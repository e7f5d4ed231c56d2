package app.config;

/**
 * Config store specialized with string keys.
 */
public final class StringConfigStore extends ConfigStore<String> {
}
