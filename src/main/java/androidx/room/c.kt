/*
 * Builds a Solution from each candidate match list and stores it in the shared best reference when
 * it compares lower. best must already hold a Solution, since the non-null cast throws on null.
 */
package androidx.room

import kotlin.jvm.internal.Ref

class c(
    val best: Ref.ObjectRef<AmbiguousColumnResolver.Solution?>,
) : Function1<List<AmbiguousColumnResolver.Match>, Unit> {
    override fun invoke(
        it: List<AmbiguousColumnResolver.Match>,
    ) {
        val solution =
            AmbiguousColumnResolver.Solution.Companion.build(it)
        val currentBest = best.element as AmbiguousColumnResolver.Solution
        if (solution < currentBest) {
            best.element = solution
        }
    }
}
