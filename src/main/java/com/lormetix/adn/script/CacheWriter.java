/*
 * Fetches a script asynchronously through the shared HttpClient and stores the reply body as a
 * file named by the script argument in the directory given at construction. write returns before
 * the fetch ends, and failures are only logged, never thrown to the caller.
 */
package com.lormetix.adn.script;

import com.lormetix.adn.callback.ResponseCallback;
import com.lormetix.adn.http.HttpClient;
import com.lormetix.adn.log.Logger2;
import com.lormetix.adn.network.HttpCall;
import com.lormetix.adn.network.HttpResponse;
import com.lormetix.adn.request.HttpRequest;
import com.lormetix.adn.util.FileUtils;

import java.io.File;
import java.net.HttpURLConnection;

/** Downloads an adapter script into the script directory under its script name. */
public class CacheWriter {
    private final File dir;

    public CacheWriter(File dir) {
        this.dir = dir;
    }

    public void write(String url, final String script) {
        HttpClient.getInstance().execute(new HttpRequest(url, HttpCall.HttpMethod.GET, null), new ResponseCallback() {
            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                byte[] body = response.getBody();
                // Only a 200 reply with a non-empty body is stored; any other reply returns
                // silently and leaves the script's existing file as it was.
                if (response.getCode() != HttpURLConnection.HTTP_OK || body == null || body.length == 0) {
                    return;
                }
                try {
                    FileUtils.writeBytes(new File(dir, script), body);
                } catch (Exception e) {
                    Logger2.log("script %s not stored: %s", script, e);
                }
            }

            @Override
            public void onFailure(HttpCall call, Exception e) {
                Logger2.log("script %s not fetched: %s", script, e);
            }
        });
    }
}
