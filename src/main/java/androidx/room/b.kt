/*
 * Adds a match to the group's list spanning the smallest to largest index inclusive; for example,
 * [4, 2, 7] gives 2..7, and an empty list makes min() throw.
 */
package androidx.room

class b(
    val matches: ArrayList<ArrayList<AmbiguousColumnResolver.Match>>,
    val groupIndex: Int,
) : Function1<List<Int>, Unit> {
    override fun invoke(indices: List<Int>) {
        val start = indices.min()
        val last = indices.max()
        matches[groupIndex].add(
            AmbiguousColumnResolver.Match(
                start..last,
                indices,
            ),
        )
    }
}
