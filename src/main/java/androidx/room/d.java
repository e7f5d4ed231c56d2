/*
 * Opens a SQLite connection for the captured file name through the wrapper's driver, prepares it
 * with the captured connection manager and returns it. When the manager's a flag is set, only
 * connection-level configuration is applied. Otherwise full database configuration runs while the
 * manager's b flag is true, so any nested invoke on the same manager during that step throws
 * instead of opening again.
 */
package androidx.room;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function0;

public final class d implements Function0 {
    public final BaseRoomConnectionManager b;
    public final String d;
    public final BaseRoomConnectionManager.DriverWrapper c;

    public d(BaseRoomConnectionManager baseRoomConnectionManager, BaseRoomConnectionManager.DriverWrapper driverWrapper, String fileName) {
        this.b = baseRoomConnectionManager;
        this.c = driverWrapper;
        this.d = fileName;
    }

    @Override
    public final Object invoke() {
        BaseRoomConnectionManager baseRoomConnectionManager = this.b;
        if (baseRoomConnectionManager.b) {
            throw new IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?");
        }
        SQLiteConnection open = this.c.a.open(this.d);
        if (baseRoomConnectionManager.a) {
            BaseRoomConnectionManager._access$configurationConnection(baseRoomConnectionManager, open);
        } else {
            // The flag guards against re-entrant opens while the database is being configured.
            try {
                baseRoomConnectionManager.b = true;
                BaseRoomConnectionManager._access$configureDatabase(baseRoomConnectionManager, open);
                baseRoomConnectionManager.b = false;
            } catch (Throwable th) {
                // Cleared on failure too, otherwise every later open on this manager would be
                // rejected as recursive.
                baseRoomConnectionManager.b = false;
                throw th;
            }
        }
        return open;
    }
}
