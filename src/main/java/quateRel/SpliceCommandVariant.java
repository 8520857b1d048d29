package quateRel;

import android.os.Parcel;

// The first commit named its superclass WebLoader (in no file): it is the SCTE-35 splice command
// base scte35.SpliceCommand, which this class extends without fields of its own (the splice null
// command).
import scte35.SpliceCommand;

/**
 * Adds no fields, so it behaves exactly as SpliceCommand under another type name.
 */
public final class SpliceCommandVariant extends SpliceCommand {

    // media3 1.4.1's Metadata.Entry is a Parcelable; a command with no fields writes nothing.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
