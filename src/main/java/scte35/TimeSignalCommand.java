/*
 * Holds a time signal's PTS and playback position; parseTimeSignal is shared by the decoder's
 * insert and time-signal branches.
 */
package scte35;

import android.os.Parcel;

import androidx.media3.common.util.ParsableByteArray;

/** Represents a time signal command. */
public final class TimeSignalCommand extends SpliceCommand {

  public final long pts;
  public final long playbackPositionUs;

  public TimeSignalCommand(long pts, long playbackPositionUs) {
    this.pts = pts;
    this.playbackPositionUs = playbackPositionUs;
  }

  /**
   * Reads one byte; if its top bit is set, its low bit becomes PTS bit 32 and four more bytes
   * follow. The sum with ptsAdjustment is then masked to 33 bits so it wraps: 0x81, 0xFFFFFFFF and
   * adjustment 2 give 1. Otherwise only that byte is consumed and the unset value is returned.
   */
  public static long parseTimeSignal(long ptsAdjustment, ParsableByteArray sectionData) {
    long ptsTime = sectionData.readUnsignedByte();
    if ((ptsTime & 0x80) != 0L) {
      return ((((ptsTime & 0x01) << 32) | sectionData.readUnsignedInt()) + ptsAdjustment) & 0x1FFFFFFFFL;
    } else {
      return -9_223_372_036_854_775_807L /* unset */;
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(pts);
    dest.writeLong(playbackPositionUs);
  }

  @Override
  public String toString() {
    return "SCTE-35 TimeSignalCommand { "
        + "ptsTime="
        + pts
        + ", playbackPositionUs= "
        + playbackPositionUs
        + " }";
  }
}
