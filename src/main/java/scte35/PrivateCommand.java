/*
 * Carries a private splice command's identifier together with the section's PTS adjustment, and
 * parcels both as two longs.
 */
package scte35;

import android.os.Parcel;

/**
 * Represents a private command.
 */
public final class PrivateCommand extends SpliceCommand {

    public final long ptsAdjustment;
    public final long identifier;

    /**
     * The constructor takes identifier first, but writeToParcel writes ptsAdjustment first; a
     * reader must follow the write order.
     */
    public PrivateCommand(long identifier, long ptsAdjustment) {
        this.ptsAdjustment = ptsAdjustment;
        this.identifier = identifier;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ptsAdjustment);
        dest.writeLong(identifier);
    }

    @Override
    public String toString() {
        return "SCTE-35 PrivateCommand { " + "ptsAdjustment=" + ptsAdjustment + ", identifier= "
                + identifier + " }";
    }
}
