/*
 * Sorts Integer values largest first by swapping the arguments, so 5 comes before 2 and nulls sort
 * last.
 */
package inapp.serializers;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DescendingIntComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        // Reversed order: compare(b, a)
        return ComparisonsKt.compareValues((Integer) b, (Integer) a);
    }
}
