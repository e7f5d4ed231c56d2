package gameservice;

/**
 * The game's listener for Play Games results: saved games read and written, and events loaded.
 */
public interface GamesCallback {
    void onReadArchive(String name, String data);

    void onWriteArchive(String name, String key, boolean success);

    void onLoadEvents(String events);
}
