/*
 * Ranged event for a date range: the name string and two doubles go to the RangedEvent
 * constructor, while the attribute map and an end date are kept here.
 */
package app.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.HashMap;

import playback.Listenable;

public final class DateRangeEvent extends RangedEvent {
    public final HashMap attributes;
    public final Date endDate;

    public DateRangeEvent(@NonNull Listenable listenable, @NonNull HashMap attributes, @NonNull String str, double d, double d2, @NonNull String str2, @Nullable Date endDate, double d3) {
        super(listenable, str, d, d2);
        this.attributes = attributes;
        this.endDate = endDate;
    }

    /**
     * Returns the fixed DATE_RANGE kind, which sets it apart from other RangedEvent kinds such as
     * PROGRAM_DATE_TIME.
     */
    @Override
    public final RangedEvent.RangeKind getKind() {
        return RangedEvent.RangeKind.DATE_RANGE;
    }
}
