/*
 * Supplies the StatsSchema parts a stats pipeline asks for: database naming, request building and
 * lifecycle callbacks. Each StatsConfig builds one instance of each nested class in its field
 * initialisers, and the three getters return those same instances on every call. The listener
 * ignores every callback, so only the database settings and the request factory carry behaviour.
 */
package com.lormetix.adn.stats;

import com.lormetix.adn.session.SessionStore;
import com.lormetix.adn.request.HttpRequest;
import com.lormetix.adn.text.Encodings;
import com.lormetix.adn.network.HttpCall;
import com.lormetix.adn.common.JsonSerializer;
import com.lormetix.adn.tracking.AdEvent;
import com.lormetix.adn.tracking.AdTask;
import com.lormetix.adn.tracking.StatsSchema;
import com.lormetix.adn.settings.ConfigProvider;
import com.lormetix.adn.device.DeviceInfo;

import org.json.JSONArray;

/** Centralizes ODC stats DB, request and listener configuration. */
public class StatsConfig implements StatsSchema {

    public final StatsSchema.DbSettings dbSettings = new StatsDbSettings();
    public final StatsSchema.RequestFactory requestFactory = new StatsRequestFactory();
    public final StatsSchema.StatsListener listener = new NoopStatsListener();

    @Override
    public StatsSchema.RequestFactory getRequestFactory() {
        return requestFactory;
    }

    @Override
    public StatsSchema.StatsListener getListener() {
        return listener;
    }

    @Override
    public StatsSchema.DbSettings getDbSettings() {
        return dbSettings;
    }

    /** DB/file naming for the ODC stats store. */
    public static class StatsDbSettings implements StatsSchema.DbSettings {

        @Override
        public String getEventCategory() {
            return "event";
        }

        @Override
        public String getDatabaseName() {
            return "odc_database";
        }

        @Override
        public String getPerformanceCategory() {
            return "performance";
        }

        /**
         * Fixed schema version 1, returned along with the fixed database name and file name.
         */
        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public String getFileName() {
            return "odc_stat.db";
        }
    }

    /** Builds and serializes the stats HTTP requests. */
    public static class StatsRequestFactory implements StatsSchema.RequestFactory {

        @Override
        public HttpCall createRequest(String url, String body) {
            // The string body is encoded with Encodings.DEFAULT_CHARSET and sent as the POST body
            // to the given url. A null body throws at this call.
            byte[] data = body.getBytes(Encodings.DEFAULT_CHARSET);
            return new HttpRequest(url, HttpCall.HttpMethod.POST, data);
        }

        @Override
        public JsonSerializer createSerializer() {
            // Builds a new serializer on each call from the settings ConfigProvider holds at that
            // moment.
            return new JsonSerializer(ConfigProvider.getInstance().getSettings());
        }

        @Override
        public Object toPayload(JSONArray entries) {
            // Returns the same JSONArray object unchanged, while serialize turns it into its JSON
            // text.
            return entries;
        }

        @Override
        public Object serialize(JSONArray entries) {
            return entries.toString();
        }

        @Override
        public String getEndpoint() {
            // Read from DeviceInfo on every call, not cached.
            return DeviceInfo.getStatsUrl();
        }

        @Override
        public boolean isUnidentified() {
            // True whenever SessionStore has no session.
            return SessionStore.getInstance().getSession() == null;
        }

        @Override
        public String getDefaultPayloadPrefix() {
            return "";
        }
    }

    /** No-op stats lifecycle listener. */
    public static class NoopStatsListener implements StatsSchema.StatsListener {

        /**
         * Every callback in this listener has an empty body.
         */
        @Override
        public void onEventStart(AdEvent event) {
        }

        @Override
        public void onStatStart(AdTask task) {
        }

        @Override
        public void onEventEnd(AdEvent event) {
        }

        @Override
        public void onStatEnd(AdTask task) {
        }
    }
}
