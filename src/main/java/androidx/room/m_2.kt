package androidx.room

import androidx.sqlite.SQLiteStatement

// Hands the statement to the block wrapped so that only binding is allowed.
class m_2(
    val block: (BindOnlySQLiteStatement) -> Unit,
) : (SQLiteStatement) -> Unit {
    /**
     * A new wrapper is made per call, so the block never receives the raw statement.
     */
    override fun invoke(statement: SQLiteStatement) {
        val delegate = BindOnlySQLiteStatement(statement)
        block(delegate)
    }
}
