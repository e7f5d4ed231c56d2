package app.zenvitra;

import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Describes a prewarm request for a target app.
 */
public abstract class PrewarmRequest2 {

    /**
     * Returns the package name of the target app for which prewarming is requested.
     */
    @NonNull
    public abstract String getTargetAppPackageName();

    /**
     * Returns the referrer value.
     */
    @NonNull
    public abstract String getReferrer();

    /**
     * Returns the extra query parameters.
     */
    @NonNull
    public abstract Map<String, String> getExtraQueryParams();

    /**
     * Returns the window token.
     */
    @Nullable
    public abstract IBinder getWindowToken();

}
