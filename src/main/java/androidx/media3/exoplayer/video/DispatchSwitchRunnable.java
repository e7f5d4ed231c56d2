/*
 * Runs one of several unrelated actions on one stored target, chosen by an integer task id fixed
 * at construction, so many different callbacks can share one Runnable class. The constructor takes
 * the target first and the id second. run() casts the target to the type its case expects, so a
 * target of the wrong type for its id fails with ClassCastException only when run. Ids 0 through
 * 12 each select their own case, and any other id, including a negative one, reaches the default
 * branch.
 */
package androidx.media3.exoplayer.video;

import android.database.sqlite.SQLiteDatabase;

import com.amazon.device.ads.c1_2;
import com.amazon.device.ads.j1_2;
import com.android.client.AndroidSdk;
import com.applovin.impl.a2_2;
import com.applovin.impl.l4;
import com.iab.omid.library.amazon.adsession.AdSession;
import com.inmobi.media.la_2;
import com.tiktok.appevents.TTAppEventLogger;
import com.unity3d.services.ads.operation.load.LoadOperationState;

import ib.z0_2;

import yads.cg3;
import yads.g60;

public final class DispatchSwitchRunnable implements Runnable {
    /**
     * Selects the branch taken in run(); it is final, so a given instance always repeats the same
     * action.
     */
    public final int taskId;
    public final Object target;

    public DispatchSwitchRunnable(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public void run() {
        Object target = this.target;
        switch (taskId) {
            case 0:
                ((VideoSink.Listener) target).onFirstFrameRendered();
                break;
            case 1:
                j1_2 omidHelper = (j1_2) target;
                AdSession adSession = omidHelper.b_4;
                // The session field may be null: only a non-null session is started, and otherwise
                // a fatal log entry is written and nothing else happens.
                if (adSession != null) {
                    try {
                        adSession.start();
                        c1_2.h("j1", "OMSDK : Open measurement ad session id: " + omidHelper.b_4.getAdSessionId());
                        break;
                    } catch (RuntimeException e) {
                        o1.a_2.b(p1.b.FATAL, p1.c.EXCEPTION, "OMIDSDK Failed to start ad session", e);
                        break;
                    }
                } else {
                    o1.a_2.b(p1.b.FATAL, p1.c.LOG, "OMIDSDK Failed to create ad session on start Ad Session", null);
                    break;
                }
            case 2:
                AndroidSdk.s((ee.c) target);
                break;
            case 3:
                AndroidSdk.n0((String) target);
                break;
            case 4:
                a2_2.G((a2_2) target);
                break;
            case 5:
                l4.q((l4) target);
                break;
            case 6:
                com.applovin.impl.sdk.l_2.b((com.applovin.impl.sdk.l_2) target);
                break;
            case 7:
                com.norvomex.games.e_2.e0((ee.d) target);
                break;
            case 8:
                TTAppEventLogger.c((TTAppEventLogger) target);
                break;
            case 9:
                LoadOperationState.a((LoadOperationState) target);
                break;
            case 10:
                ((f9.f) target).t(true);
                break;
            case 11:
                la_2.b((la_2) target);
                break;
            case 12:
                z0_2 schema = (z0_2) target;
                SQLiteDatabase db = schema.a;
                // The primary key is the triple (uid, collection_path, document_id), so there is
                // at most one overlay row per document for each uid; the statement has no IF NOT
                // EXISTS, so SQLite throws if the table already exists.
                db.execSQL("CREATE TABLE document_overlays (uid TEXT, collection_path TEXT, document_id TEXT, collection_group TEXT, largest_batch_id INTEGER, overlay_mutation BLOB, PRIMARY KEY (uid, collection_path, document_id))");
                // Both indexes lead with uid, matching lookups by uid together with either largest
                // batch id or collection group.
                db.execSQL("CREATE INDEX batch_id_overlay ON document_overlays (uid, largest_batch_id)");
                db.execSQL("CREATE INDEX collection_group_overlay ON document_overlays (uid, collection_group)");
                break;
            // Reached by every id outside 0 to 12.
            default:
                cg3.a((g60) target);
                break;
        }
    }
}
