/*
 * Builds the platform SQLiteOpenHelper behind a FrameworkSQLiteOpenHelper, choosing the database
 * path from its fields and applying its write-ahead logging setting before returning it.
 */
package androidx.sqlite.db.framework;

import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteCompat;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class e_2 implements Function0 {
    public final FrameworkSQLiteOpenHelper b;

    public e_2(FrameworkSQLiteOpenHelper frameworkSQLiteOpenHelper) {
        this.b = frameworkSQLiteOpenHelper;
    }

    @Override
    public final Object invoke() {
        FrameworkSQLiteOpenHelper frameworkSQLiteOpenHelper = this.b;
        SQLiteOpenHelper openHelper;
        // Named databases may be placed in the no-backup directory.
        if (frameworkSQLiteOpenHelper.c != null && frameworkSQLiteOpenHelper.e) {
            // The path is the no-backup files directory of b_4 joined with c, converted to an
            // absolute path.
            openHelper = new FrameworkSQLiteOpenHelper.OpenHelper(frameworkSQLiteOpenHelper.b_4, new File(SupportSQLiteCompat.Api21Impl.getNoBackupFilesDir(frameworkSQLiteOpenHelper.b_4), frameworkSQLiteOpenHelper.c).getAbsolutePath(), new FrameworkSQLiteOpenHelper.DBRefHolder(null), frameworkSQLiteOpenHelper.d, frameworkSQLiteOpenHelper.f);
        } else {
            // c is passed through unchanged, so a null c gives the platform helper no file name,
            // which SQLiteOpenHelper treats as an in-memory database.
            openHelper = new FrameworkSQLiteOpenHelper.OpenHelper(frameworkSQLiteOpenHelper.b_4, frameworkSQLiteOpenHelper.c, new FrameworkSQLiteOpenHelper.DBRefHolder(null), frameworkSQLiteOpenHelper.d, frameworkSQLiteOpenHelper.f);
        }
        // Set before the helper is returned and before any database is opened, so the first open
        // already uses this mode.
        openHelper.setWriteAheadLoggingEnabled(frameworkSQLiteOpenHelper.h);
        return openHelper;
    }
}
