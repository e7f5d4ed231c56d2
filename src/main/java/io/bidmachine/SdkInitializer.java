/*
 * Runs the SDK init request and applies its result. startInit runs at setup and again on every
 * session START; under the lock it detaches any pending InitRequest and queues a new one on
 * BackgroundExecutor with the shared InitCallback. On success the response is cached in
 * preferences as Base64 with a session id, then passed to SdkSettings, ExtraParamsManager and
 * NetworkRegistry. On error the cached response, if any, is replayed to the settings listener.
 */
package io.bidmachine;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.media3.common.t_2;

import app.proto.ErrorResult;
import app.helpers.SharedPreferencesKt;
import utils.BackgroundExecutor;
import utils.Request;

import io.bidmachine.protobuf.AdNetwork;
import io.bidmachine.protobuf.InitResponse;

import java.util.List;

public final class SdkInitializer {

    @NonNull
    public final Context context;
    @NonNull
    public final String sdkKey;
    @NonNull
    public final SdkSettings.SdkSettingsCallback listener;
    /**
     * One callback serves every request. Its session id is captured once, when this initializer is
     * built, and that id is what gets cached and reported.
     */
    @NonNull
    @VisibleForTesting
    public final InitCallback sessionCallback;
    /**
     * The request currently allowed to report back. It is guarded by lock and is null when none is
     * pending.
     */
    @Nullable
    @VisibleForTesting
    public InitRequest initTask = null;
    @NonNull
    public final Object lock = new Object();

    public SdkInitializer(@NonNull Context context,
                          @NonNull String sdkKey,
                          @NonNull SdkSettings.SdkSettingsCallback listener) {
        SessionManager sessionManager = SessionManager.get();
        this.context = context;
        this.sdkKey = sdkKey;
        this.listener = listener;
        this.sessionCallback = new InitCallback(sessionManager.getSessionId());
        // Because of this observer, every later session START triggers a new init.
        sessionManager.addObserver(new SessionObserver());
    }

    @WorkerThread
    public final void startInit() {
        synchronized (lock) {
            // Clearing the previous request's listener first means only the newest request holds
            // the callback.
            cancelInit();
            String sdkKey = this.sdkKey;
            InitRequest initHandler = new InitRequest(
                    this.context,
                    sdkKey,
                    UrlProvider.getInitUrlQueue()
            );
            this.initTask = initHandler;
            initHandler.listener = sessionCallback;
            initHandler.eventTracker.eventStart(TrackEventType.InitLoading, null);
            BackgroundExecutor.execute(new InitRequestTask(initHandler));
        }
    }

    /**
     * Returns at once when nothing is pending. Otherwise it detaches the callback from that
     * request and forgets the request.
     */
    @VisibleForTesting
    public final void cancelInit() {
        synchronized (lock) {
            InitRequest initTask = this.initTask;
            if (initTask == null) {
                return;
            }
            initTask.listener = null;
            this.initTask = null;
        }
    }

    /**
     * Replays the last cached init response: it parses the Base64 string under "initData" and
     * passes the result, with its cached session id, to the executable. Nothing runs when no
     * usable response exists.
     */
    @VisibleForTesting
    public final void loadInitResponse(@NonNull Executable<InitResult> executable) {
        SharedPreferences preferences = SdkPreferences.get(context);
        InitResponse initResponse = null;
        String initData = preferences.getString("initData", null);
        try {
            // A missing entry also makes decoding throw, so an absent or unreadable cache lands in
            // the catch, which deletes the entry.
            byte[] decode = Base64.decode(initData, Base64.DEFAULT);
            initResponse = InitResponse.parseFrom(decode);
        } catch (Exception exception) {
            SharedPreferencesKt.removeKey(preferences, "initData");
        }
        String sessionId = SharedPreferencesKt.getStringOrNull(SdkPreferences.get(context), "init_data_session_id");
        // A response cached without a session id is reported with an empty id, because
        // InitResult's field is non-null.
        if (sessionId == null) {
            sessionId = "";
        }
        if (initResponse != null) {
            executable.execute(new InitResult(initResponse, sessionId));
        }
    }

    public final class SessionObserver implements SessionManager.SessionListener {

        @Override
        public final void onSessionStateChanged(@NonNull SessionManager.SessionState state) {
            if (state == SessionManager.SessionState.START) {
                startInit();
            }
        }
    }

    public final class InitCallback implements Request.ResultListener<InitResponse, ErrorResult> {

        @NonNull
        public final String sessionId;

        public InitCallback(String sessionId) {
            this.sessionId = sessionId;
        }

        @Override
        public final void onSuccess(@Nullable InitResponse initResponse) {
            String initSessionId = this.sessionId;
            // After a reply arrives, initTask stays null until the next startInit.
            cancelInit();
            if (initResponse != null) {
                // Cache the response together with the session it belongs to
                try {
                    // Encoding or storage failures are ignored. The fresh response is still
                    // applied below; it just won't be there as a fallback later.
                    String encoded = Base64.encodeToString(initResponse.toByteArray(), Base64.DEFAULT);
                    SharedPreferencesKt.putStringOrRemove(SdkPreferences.get(context), "initData", encoded);
                    SharedPreferencesKt.putStringOrRemove(SdkPreferences.get(context), "init_data_session_id", initSessionId);
                } catch (Exception ignored) {
                }
                String currentSessionId = SessionManager.get().getSessionId();
                SdkSettings sdkSettings = SdkSettings.get();
                // SdkSettings receives both the live session id and the id captured by this
                // callback.
                sdkSettings.handleInitResponse(currentSessionId, initResponse, initSessionId);
                // Setting extras and registering ad networks both need the settings' context.
                // Without it, only the settings update above happens.
                if (sdkSettings.context != null) {
                    ExtraParamsManager.get().setExtras(sdkSettings.context, initResponse.getExtras());
                    Context settingsContext = sdkSettings.context;
                    List<AdNetwork> adNetworks = initResponse.getAdNetworksList();
                    if (adNetworks != null) {
                        for (AdNetwork network : adNetworks) {
                            NetworkRegistry.registerInitNetwork(settingsContext, network);
                        }
                    }
                }
            }
        }

        @Override
        public final void onError(@Nullable ErrorResult errorResult) {
            // Fall back to the cached init response
            loadInitResponse(new t_2(listener, 11));
        }
    }

    /**
     * Pairs a parsed init response with its session id, which loadInitResponse makes empty when
     * none was cached.
     */
    public static final class InitResult {
        @NonNull
        public final InitResponse response;
        @NonNull
        public final String sessionId;

        public InitResult(@NonNull InitResponse response, @NonNull String sessionId) {
            this.response = response;
            this.sessionId = sessionId;
        }
    }
}
