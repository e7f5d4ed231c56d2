package androidx.room.support

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Sets the maximum SQL statement cache size of the given database.
 */
class a_2(@JvmField val cacheSize: Int) : Function1<Any?, Any?> {
    /**
     * A non-SupportSQLiteDatabase argument throws ClassCastException. The void setter makes the
     * result Unit.
     */
    override fun invoke(p1: Any?) = (p1 as SupportSQLiteDatabase).setMaxSqlCacheSize(cacheSize)
}
