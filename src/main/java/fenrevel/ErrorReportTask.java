/*
 * Reports an error to the tracker's Open Measurement ad session, then records an "error" event on
 * the tracker; with no session set, nothing happens. Any Throwable is logged inside run, so the
 * task never throws to the thread or executor running it.
 */
package fenrevel;

import com.iab.omid.library.appodeal.adsession.AdSession;
import com.iab.omid.library.appodeal.adsession.ErrorType;
import logging.Logger2;

public final class ErrorReportTask implements Runnable {
    public final ErrorType errorType;
    public final String message;
    public final OmidSessionHolder tracker;

    public ErrorReportTask(OmidSessionHolder tracker, ErrorType errorType, String message) {
        this.tracker = tracker;
        this.errorType = errorType;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            AdSession session = tracker.session;
            if (session != null) {
                session.error(errorType, message);
                // Runs only if session.error returned without throwing.
                tracker.recordEvent("error");
            }
        } catch (Throwable throwable) {
            Logger2.logError(throwable);
        }
    }
}
