/*
 * Provides three orderings, chosen by kind: ads by descending candidate score, integers with -1
 * placed first, and lists by the rank of their first element.
 */
package gam;

import java.util.Comparator;
import java.util.List;

import selection.SelectionResult;

public final class GamOrderComparator implements Comparator {

    public final int kind;

    public GamOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object arg0, Object arg1) {

        switch (kind) {
            case 0: {
                final GamAd a1 = (GamAd) arg0;
                final GamAd a2 = (GamAd) arg1;
                return -Float.compare(a1.candidate.score, a2.candidate.score);
            }
            case 1: {
                final Integer i1 = (Integer) arg0;
                final Integer i2 = (Integer) arg1;
                // Treats -1 as smaller than any other value. For example, (-1, 5) gives -1, (3,
                // -1) gives 1, and (3, 5) gives 3 - 5 = -2, so an ascending sort puts -1 first.
                return i1 == -1
                        ? (i2 == -1 ? 0 : -1)
                        : (i2 == -1 ? 1 : i1 - i2);
            }
            default: {
                final SelectionResult.Rank r1 = (SelectionResult.Rank) ((List) arg0).get(0);
                final SelectionResult.Rank r2 = (SelectionResult.Rank) ((List) arg1).get(0);
                return r1.compareTo(r2);
            }
        }
    }
}
