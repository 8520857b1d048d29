/*
 * Ranged event for a program date-time: the string and two doubles go to the RangedEvent
 * constructor, and the required Date is kept as programDate.
 */
package app.event;

import androidx.annotation.NonNull;

import java.util.Date;

import playback.Listenable;

public final class ProgramDateTimeEvent extends RangedEvent {
    public final Date programDate;

    public ProgramDateTimeEvent(@NonNull Listenable listenable, @NonNull String str, double d, double d2, @NonNull Date programDate) {
        super(listenable, str, d, d2);
        this.programDate = programDate;
    }

    /**
     * Returns the fixed PROGRAM_DATE_TIME kind for every instance.
     */
    @Override
    @NonNull
    public final RangedEvent.RangeKind getKind() {
        return RangedEvent.RangeKind.PROGRAM_DATE_TIME;
    }
}
