/*
 * Orders ad candidates by numeric priority, lowest first, and falls back to their type when
 * priorities are equal.
 */
package app.ads5;

import java.util.Comparator;

import app.adselection.AdCandidate;

public final class AdPriorityComparator implements Comparator {
    @Override
    public final int compare(final Object o, final Object o2) {
        final AdCandidate adCandidate = (AdCandidate)o;
        final AdCandidate adCandidate2 = (AdCandidate)o2;
        // Priorities are strings parsed as floats, so "1.5" sorts before "10"; a non-numeric
        // priority makes parseFloat throw.
        final int compare = Float.compare(Float.parseFloat(adCandidate.priority), Float.parseFloat(adCandidate2.priority));
        if (compare != 0) {
            return compare;
        }
        // Ties are broken by type, with "ads" entries placed after the others.
        return Boolean.compare("ads".equals(adCandidate.type), "ads".equals(adCandidate2.type));
    }
}
