package scte35;

import androidx.media3.common.Metadata;

import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.SimpleMetadataDecoder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Decodes splice info sections and produces splice commands.
 */
public final class SpliceInfoDecoder extends SimpleMetadataDecoder {

    public final ParsableByteArray byteBuffer;
    public final ParsableBitArray bitBuffer;

    public TimestampAdjuster timestampAdjuster;

    /**
     * Parses one SCTE-35 section into at most one command.
     */
    public SpliceInfoDecoder() {
        byteBuffer = new ParsableByteArray();
        bitBuffer = new ParsableBitArray();
    }

    @Override
    public final Metadata decode(
            MetadataInputBuffer section, ByteBuffer buffer) {
        // The adjuster is rebuilt whenever section.subsampleOffsetUs stops matching its offset, so later PTS
        // conversions use the current section's timing.
        if (timestampAdjuster == null
                || section.subsampleOffsetUs != timestampAdjuster.getTimestampOffsetUs()) {
            timestampAdjuster = new TimestampAdjuster(section.timeUs);
            timestampAdjuster.adjustSampleTimestamp(section.timeUs - section.subsampleOffsetUs);
        }
        byte[] sectionData = buffer.array();
        int sectionSize = buffer.limit();
        byteBuffer.reset(sectionData, sectionSize);
        bitBuffer.reset(sectionData, sectionSize);
        bitBuffer.skipBits(39); // Header fields before the PTS adjustment.
        // pts_adjustment is 33 bits. The first value lands at bit 32 and the next 32 bits go below
        // it, so a top bit of 1 gives at least 0x100000000.
        long ptsAdjustment = ((long) bitBuffer.readBits(1)) << 32 | bitBuffer.readBits(32);
        // Skips cw_index (8 bits) and tier (12 bits) to reach the command length.
        bitBuffer.skipBits(20);
        int spliceCommandLength = bitBuffer.readBits(12);
        int spliceCommandType = bitBuffer.readBits(8);
        // 39 + 33 + 20 + 12 + 8 bits = 112 bits, exactly 14 bytes, so both readers agree on where
        // the command starts.
        byteBuffer.setPosition(14); // The splice command follows the 14 header bytes read above.
        SpliceCommand command;
        switch (spliceCommandType) {
            case 0:
                command = new NullCommand();
                break;
            // splice_schedule keeps only the event and component counts. Every other per-event
            // field is still consumed so the next event starts at the right offset.
            case 4: {
                int spliceCount = byteBuffer.readUnsignedByte();
                ArrayList<CachedResponseLogTask.Event> events = new ArrayList<>(spliceCount);
                for (int i = 0; i < spliceCount; i++) {
                    byteBuffer.readUnsignedInt();
                    // 0x80 is the cancel flag. A cancelled event carries no further fields, so
                    // nothing else is read for it.
                    boolean eventCancelled = (byteBuffer.readUnsignedByte() & 0x80) != 0;
                    ArrayList<CachedResponseLogTask.Component> components = new ArrayList<>();
                    if (!eventCancelled) {
                        int flags = byteBuffer.readUnsignedByte();
                        boolean programSpliceFlag = (flags & 0x40) != 0;
                        boolean durationFlag = (flags & 0x20) != 0;
                        if (programSpliceFlag) {
                            byteBuffer.readUnsignedInt();
                        }
                        if (!programSpliceFlag) {
                            int componentCount = byteBuffer.readUnsignedByte();
                            components = new ArrayList<>(componentCount);
                            for (int j = 0; j < componentCount; j++) {
                                byteBuffer.readUnsignedByte();
                                byteBuffer.readUnsignedInt();
                                components.add(new CachedResponseLogTask.Component());
                            }
                        }
                        if (durationFlag) {
                            byteBuffer.readUnsignedByte();
                            byteBuffer.readUnsignedInt();
                        }
                        // Remaining per-event fields are read and skipped.
                        byteBuffer.readUnsignedShort();
                        byteBuffer.readUnsignedByte();
                        byteBuffer.readUnsignedByte();
                    }
                    events.add(new CachedResponseLogTask.Event(components));
                }
                command = new CachedResponseLogTask(events);
                break;
            }
            case 5: {
                // Fields are read strictly in section order; reordering these reads shifts every
                // later field.
                byteBuffer.readUnsignedInt();
                boolean eventCancelled = (byteBuffer.readUnsignedByte() & 0x80) != 0;
                List<SpliceInsertCommand.SpliceEvent> events = Collections.emptyList();
                long programSplicePts;
                if (!eventCancelled) {
                    int flags = byteBuffer.readUnsignedByte();
                    boolean programSpliceFlag = (flags & 0x40) != 0;
                    boolean durationFlag = (flags & 0x20) != 0;
                    boolean spliceImmediateFlag = (flags & 0x10) != 0;
                    // A splice time is present only for a program splice that is not immediate;
                    // otherwise the PTS stays unset.
                    if (programSpliceFlag && !spliceImmediateFlag) {
                        programSplicePts = TimeSignalCommand.parseTimeSignal(ptsAdjustment, byteBuffer);
                    } else {
                        programSplicePts = -9_223_372_036_854_775_807L /* unset */;
                    }
                    if (!programSpliceFlag) {
                        int componentCount = byteBuffer.readUnsignedByte();
                        ArrayList<SpliceInsertCommand.SpliceEvent> componentEvents = new ArrayList<>(componentCount);
                        for (int i = 0; i < componentCount; i++) {
                            byteBuffer.readUnsignedByte();
                            // Each component time is parsed to keep the reader aligned. Its
                            // converted value is discarded and only the component count survives.
                            timestampAdjuster.adjustTsTimestamp(!spliceImmediateFlag
                                    ? TimeSignalCommand.parseTimeSignal(ptsAdjustment, byteBuffer)
                                    : -9_223_372_036_854_775_807L);
                            componentEvents.add(new SpliceInsertCommand.SpliceEvent());
                        }
                        events = componentEvents;
                    }
                    if (durationFlag) {
                        byteBuffer.readUnsignedByte();
                        byteBuffer.readUnsignedInt();
                    }
                    // Remaining command fields are read and skipped.
                    byteBuffer.readUnsignedShort();
                    byteBuffer.readUnsignedByte();
                    byteBuffer.readUnsignedByte();
                } else {
                    programSplicePts = -9_223_372_036_854_775_807L /* unset */;
                }
                // This runs even when programSplicePts is unset, as for cancelled or immediate
                // splices.
                long programSplicePlaybackPositionUs = timestampAdjuster.adjustTsTimestamp(programSplicePts);
                command = new SpliceInsertCommand(events, programSplicePts, programSplicePlaybackPositionUs);
                break;
            }
            case 6: {
                long ptsTime = TimeSignalCommand.parseTimeSignal(ptsAdjustment, byteBuffer);
                long playbackPositionUs = timestampAdjuster.adjustTsTimestamp(ptsTime);
                command = new TimeSignalCommand(ptsTime, playbackPositionUs);
                break;
            }
            case 255: {
                long identifier = byteBuffer.readUnsignedInt();
                // The identifier takes 4 of the command bytes. For example, a length of 10 leaves
                // 6 private bytes, which are read into a scratch array and dropped. This assumes a
                // length of at least 4.
                int privateBytesLength = spliceCommandLength - 4;
                byteBuffer.readBytes(new byte[privateBytesLength], 0, privateBytesLength);
                command = new PrivateCommand(identifier, ptsAdjustment);
                break;
            }
            // Unknown command types yield an empty Metadata rather than null.
            default:
                command = null;
                break;
        }
        return command == null ? new Metadata(new Metadata.Entry[0])
                : new Metadata(new Metadata.Entry[] {command});
    }
}
