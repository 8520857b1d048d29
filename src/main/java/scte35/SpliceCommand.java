/*
 * Gives the SCTE-35 command classes a common Metadata.Entry base that adds nothing to media
 * metadata and wraps no other format, so subclasses supply only parceling and their own text.
 */
package scte35;

import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;

/**
 * Superclass for SCTE-35 splice command information messages.
 */
public abstract class SpliceCommand implements Metadata.Entry {

    // Implementation of Metadata.Entry.

    @Override
    public final void populateMediaMetadata(MediaMetadata.Builder builder) {
        // Do nothing.
    }

    @Override
    public final byte[] getWrappedMetadataBytes() {
        return null;
    }

    @Override
    public final Format getWrappedMetadataFormat() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the runtime simple name, e.g. "SCTE-35 splice command: type=SpliceCommandVariant" for
     * the field-less command.
     */
    @Override
    public String toString() {
        return "SCTE-35 splice command: type=" + getClass().getSimpleName();
    }
}
