package com.lormetix.adn.webbridge;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormetix.adn.util.FileUtils;
import com.lormetix.adn.util.MimeType;
import com.lormetix.adn.config.RemoteConfig;
import com.lormetix.adn.web.JsBridgeInterface;
import com.lormetix.adn.script.AssetLoader;
import com.lormetix.adn.script.CacheWriter;
import com.lormetix.adn.script.DiskCache;

import java.util.concurrent.ConcurrentHashMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Provides the JS open bridge for WebViews and the adapter scripts,
 * read from the disk cache first and from the asset loader second.
 */
public class WebBridgeManager {

    /** Thread-safe lazy singleton via holder class. */
    public abstract static class SingletonHolder {
        /**
         * Created on the first getInstance call, when the JVM initializes the holder class.
         */
        public static final WebBridgeManager instance = new WebBridgeManager();
    }

    public static WebBridgeManager getInstance() {
        return SingletonHolder.instance;
    }

    /** Adapter name -> configured script URL. */
    public final Map adapterUrls = new ConcurrentHashMap();

    /** Script file name -> adapter that serves it. */
    public final Map adapterNames = new ConcurrentHashMap();

    /** Disk cache of downloaded adapter scripts. */
    public final DiskCache diskStore;

    /** Writes adapter scripts into the disk cache directory. */
    public final CacheWriter cacheWriter;

    /** Fallback source for adapter scripts. */
    public final AssetLoader assetLoader;

    /** Cached disabled decision. */
    public volatile Boolean disabledCache;

    /**
     * Field initializers have already created both maps, so loadAdapterConfig can fill them even
     * though diskStore and the other final fields are still unset at this point.
     */
    public WebBridgeManager() {
        loadAdapterConfig();
        File cacheDir = FileUtils.getScriptCacheDir();
        diskStore = new DiskCache(cacheDir);
        cacheWriter = new CacheWriter(cacheDir);
        assetLoader = new AssetLoader();
    }

    /**
     * Creates the bridge interface to expose to WebViews, or {@code null}
     * when bridging is turned off. Each call produces a fresh instance
     * bound to the provided client and view.
     */
    public JsBridgeInterface createBridge(WebViewClient client, WebView webView) {
        // A null result means the caller exposes no bridge.
        if (isDisabled()) {
            return null;
        }
        return new JsBridge(client, webView);
    }

    /** Loads the configured adapter URLs and the known script names. */
    public final void loadAdapterConfig() {
        List names = getAdapterNames();

        // one comma-separated URL per adapter name, in the same order
        String urlSource = RemoteConfig.getString("odcpaa", ",", null, null);
        // An empty config becomes ",", which splits into two empty strings. The -1 limit keeps
        // trailing empties, so "u1," gives ["u1", ""] and only lormetix-adapter gets a URL.
        String[] parts = (TextUtils.isEmpty(urlSource) ? "," : urlSource)
                .split(",", -1);

        // A count mismatch drops every URL. When bridging is off the name list is empty, so no URL
        // is kept. Example: "u1,u2" maps lormetix-adapter to u1 and lormetix-mraid to u2.
        if (parts.length == names.size()) {
            for (int i = 0; i < names.size(); i++) {
                String name = (String) names.get(i);
                String url = parts[i];
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
                    adapterUrls.put(name, url);
                }
            }
        }

        // Added even when bridging is off. getAdapterForPath checks isDisabled itself.
        adapterNames.put("exitapi.js", "lormetix-adapter");
    }


    /** Opens the script for {@code adapter} paired with its JS mime type. */
    public Pair openScript(String adapter) {
        InputStream script = openStream(adapter);
        if (script == null) {
            return null;
        }
        return Pair.create(script, MimeType.Type2.JS);
    }

    public String readScript(String adapter) {
        InputStream script = openStream(adapter);
        if (script == null) {
            return null;
        }

        // Line breaks are normalized to "\n" and a final newline is always added. A read error
        // returns whatever was read so far.
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(script, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
            script.close();
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    /**
     * adapter is an adapter name, the key in adapterUrls. An unconfigured name has a null URL, hence
     * no suffix and no script name. The disk cache is then skipped and only the asset loader is
     * tried.
     */
    public final InputStream openStream(String adapter) {
        if (TextUtils.isEmpty(adapter)) {
            return null;
        }

        String url = (String) adapterUrls.get(adapter);

        String suffix = extractSuffix(url);

        // load adapter from file cache
        String script = buildScriptName(adapter, suffix);
        if (script != null) {
            InputStream cached = diskStore.open(url, script);
            if (cached != null) {
                return cached;
            }
        }

        // fall back to the asset loader
        InputStream bundledStream = assetLoader.open(url, adapter);
        if (bundledStream != null) {
            return bundledStream;
        }

        return null;
    }

    /** Writes each configured adapter script that is not yet in the disk cache. */
    public void flushScripts() {
        if (isDisabled()) {
            return;
        }
        // The disk name embeds the URL's suffix, so a URL with a new suffix is written under a new
        // name even while an older script is cached.
        for (Object e : adapterUrls.entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            String adapter = (String) entry.getKey();
            String url = (String) entry.getValue();

            String suffix = extractSuffix(url);
            String script = buildScriptName(adapter, suffix);

            // An entry whose URL has no underscore suffix gets no script name and is never
            // written.
            if (script != null && !diskStore.contains(script)) {
                cacheWriter.write(url, script);
            }
        }
    }

    /**
     * Returns the adapter served by the script named in {@code path}, or
     * {@code null} when bridging is off or the script name is unknown.
     */
    public String getAdapterForPath(String path) {
        if (isDisabled()) {
            return null;
        }
        String scriptName = getFileName(path);
        if (TextUtils.isEmpty(scriptName)) {
            return null;
        }
        return (String) adapterNames.get(scriptName);
    }

    /** Returns {@code true} when the request targets the SDK's script host. */
    public boolean isSdkHost(String url) {
        if (isDisabled()) {
            return false;
        }
        // A URL without a host gives a null host, which never equals the SDK host.
        String host = Uri.parse(url).getHost();
        return TextUtils.equals(host, "f.cdn.example");
    }

    /** Returns {@code true} when bridging is turned off via the {@code odcpai} remote-config flag. */
    public boolean isDisabled() {
        // Read once and cached, so later changes to odcpai are not seen by this instance. A value
        // of 0, which is also the default, means disabled.
        if (disabledCache == null) {
            int value = RemoteConfig.getInt("odcpai", 0, null, null);
            disabledCache = Boolean.valueOf(value == 0);
        }
        return disabledCache.booleanValue();
    }

    /** Returns the fixed adapter names, or an empty list when bridging is turned off. */
    public List getAdapterNames() {
        if (isDisabled()) {
            return new ArrayList();
        }
        return Collections.unmodifiableList(
                Arrays.asList("lormetix-adapter", "lormetix-mraid")
        );
    }

    /**
     * Extracts the filename portion of a path.
     * Examples: "adapters/lormetix-adapter.js" → "lormetix-adapter.js",
     *           "/adapters/lormetix-adapter" → "lormetix-adapter"
     */
    public final String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // A path with no '/' or ending in '/' yields null, not the whole string.
        int slash = path.lastIndexOf('/');
        if (slash >= 0 && slash < path.length() - 1) {
            return path.substring(slash + 1);
        }
        return null;
    }

    /**
     * Returns the part after the last underscore of the file name in {@code url},
     * without its extension, or {@code null} when there is none.
     * Example: "https://cdn.example/adapter_v2.js" → "v2"
     */
    public final String extractSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Get filename from URL
        int slash = url.lastIndexOf('/');
        if (slash >= 0 && slash < url.length() - 1) {
            String filename = url.substring(slash + 1);

            // Remove extension
            int dot = filename.lastIndexOf('.');
            // Requiring dot > 0 keeps a name that starts with a dot whole, so ".js" stays ".js".
            if (dot > 0) {
                filename = filename.substring(0, dot);
            }

            int lastUnderscore = filename.lastIndexOf('_');
            // An underscore at the end gives null. Examples: "adapter_.js" gives null and
            // "a_b_c.js" gives "c".
            if (lastUnderscore >= 0 && lastUnderscore < filename.length() - 1) {
                return filename.substring(lastUnderscore + 1);
            }
        }

        return null;
    }

    /**
     * Builds the cached script name from the adapter name and suffix.
     * Example: adapter="lormetix-adapter", suffix="v2" → "lormetix-adapter_v2.js"
     */
    public final String buildScriptName(String adapter, String suffix) {
        if (TextUtils.isEmpty(adapter) || TextUtils.isEmpty(suffix)) {
            return null;
        }
        // openStream and flushScripts both build names here, so they must agree, or cached scripts
        // would not be found.
        return adapter + "_" + suffix + ".js";
    }

    /** Minimal JS shim that forwards page-requested opens to JsBridge. */
    public String getBridgeScript() {
        if (isDisabled()) {
            return null;
        }
        // The generated function ignores target and does nothing when the bridge object is absent
        // from window.
        StringBuilder script = new StringBuilder();
        script.append("\nwindow.lormetixOpen = function(url, target) {\n");
        script.append("    if (window.__lormetixOpenBridge__) {\n");
        script.append("         window.__lormetixOpenBridge__.open(url);\n");
        script.append("    }\n");
        script.append("};");
        return script.toString();
    }
}
