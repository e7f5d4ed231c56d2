package appconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's config strings by index, read by the game through AndroidSdk.getConfig. Nothing in
 * the program names an index or puts an entry, so every index reads as missing (null) until
 * something fills the table.
 */
public final class ConfigTable {
    private static final Map<Integer, String> table = new HashMap<>();

    private ConfigTable() {
    }

    public static String get(int index) {
        return table.get(index);
    }
}
