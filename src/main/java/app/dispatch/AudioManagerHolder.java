package app.dispatch;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import androidx.annotation.Nullable;

import util.ConditionVariable;

public final class AudioManagerHolder {

    @Nullable
    public static AudioManager audioManager;

    /**
     * Returns the {@link AudioManager} instance.
     *
     * <p>
     * On a thread with a {@link Looper} other than the main one, the instance is created on a
     * background executor while the calling thread waits for it.
     *
     * @param context Any context.
     */
    public static synchronized AudioManager getAudioManager(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            audioManager = null;
        }
        if (audioManager != null) {
            return audioManager;
        }
        Looper myLooper = Looper.myLooper();
        // On a thread with a non-main looper, the instance is obtained on the shared executor and
        // this thread blocks on the latch. The method is synchronized, so other callers wait too.
        if (myLooper != null && myLooper != Looper.getMainLooper()) {
            ConditionVariable latch = new ConditionVariable();
            util.SharedExecutors.get().execute(new TaskRunner(0, applicationContext, latch));
            latch.block();
            // If the task left the field null, getClass throws NullPointerException instead of
            // returning null.
            AudioManager result = audioManager;
            // Fails fast if no instance was created.
            result.getClass();
            return result;
        } else {
            // The main thread and threads without a looper call getSystemService directly.
            audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
            AudioManager result = audioManager;
            // Fails fast if no instance was created.
            result.getClass();
            return result;
        }
    }

}
