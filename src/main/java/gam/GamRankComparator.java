/*
 * Compares two candidates by descending score when kind is 0. For any other kind, it compares two
 * lists of selection entries through a chain of tie-breakers.
 */
package gam;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ordering.OrderingChain;
import selection.ItemComparator;
import selection.SelectionResult;

public final class GamRankComparator implements Comparator {

    public final int kind;

    public GamRankComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object arg0, Object arg1) {

        switch (kind) {
            case 0: {
                final Candidate c1 = (Candidate) arg0;
                final Candidate c2 = (Candidate) arg1;
                // Negating the comparison puts higher scores first, so GamLoader's sorted
                // candidate list starts with the best score; for example, 0.9 sorts ahead of 0.4.
                return -Float.compare(c1.score, c2.score);
            }
            default: {
                final List rankClusters1 = (List) arg0;
                final List rankClusters2 = (List) arg1;
                final SelectionResult.Entry maxRank1 = (SelectionResult.Entry) Collections.max(rankClusters1, new ItemComparator());
                final SelectionResult.Entry maxRank2 = (SelectionResult.Entry) Collections.max(rankClusters2, new ItemComparator());
                // Lists are ordered first by their largest entries under ItemComparator, compared
                // with Entry.compare. Only on a tie do the list sizes decide, and after that the
                // maxima taken under a further comparator.
                return OrderingChain.start(SelectionResult.Entry.compare(maxRank1, maxRank2))
                        .compareInts(rankClusters1.size(), rankClusters2.size())
                        .compareWith(
                                (SelectionResult.Entry) Collections.max(rankClusters1, new androidx.core.provider.a_2(2)),
                                (SelectionResult.Entry) Collections.max(rankClusters2, new androidx.core.provider.a_2(2)),
                                new androidx.core.provider.a_2(2)
                        )
                        .result();
            }
        }
    }
}
