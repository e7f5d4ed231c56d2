package http;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient that the remote config requests share.
 */
public class HttpClientProvider {

    private static final HttpClientProvider instance = new HttpClientProvider();

    private final OkHttpClient client = new OkHttpClient();

    public static HttpClientProvider get() {
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
