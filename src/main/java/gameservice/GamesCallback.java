package gameservice;

/**
 * The game's listener for Play Games results: saved games read and written, events and leaderboard
 * scores loaded.
 */
public interface GamesCallback {
    void onReadArchive(String name, String data);

    void onWriteArchive(String name, String key, boolean success);

    void onLoadEvents(String events);

    /** The player's score on the leaderboard; success is false (score 0) when it could not be had. */
    void onLoadLeaderboardScore(String leaderboardId, long score, boolean success);
}
