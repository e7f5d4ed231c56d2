/*
 * Records a match for one column group when a sublist of result columns contains every wanted
 * name. The match pairs the sublist's half-open span with each name's result-column index, kept in
 * columnNames order.
 */
package androidx.room

import functions.TriFunction

class a_2(
    val columnNames: Array<String>,
    val matchLists: ArrayList<ArrayList<AmbiguousColumnResolver.Match>>,
    val groupIndex: Int,
) : TriFunction<Int, Int, List<AmbiguousColumnResolver.ResultColumn>, Unit> {
    override fun invoke(
        subStart: Int,
        subEnd: Int,
        resultColumnsSublist: List<AmbiguousColumnResolver.ResultColumn>,
    ) {
        val indices =
            columnNames
                .map { colName ->
                    // no match is recorded if any column is missing from the sublist
                    val cur = resultColumnsSublist.firstOrNull { (name) -> name == colName } ?: return
                    cur.index
                }
        val mList = matchLists[groupIndex]
        // The span subStart..<subEnd excludes subEnd, so subStart 2 and subEnd 5 cover positions
        // 2, 3 and 4.
        mList.add(AmbiguousColumnResolver.Match(subStart..<subEnd, indices))
    }
}
