/*
 * Holds a splice insert's program PTS, its playback position in microseconds and its per-component
 * events, of which only the count is parceled.
 */
package scte35;

import android.os.Parcel;

import java.util.Collections;
import java.util.List;

/** Represents a splice insert command. */
public final class SpliceInsertCommand extends SpliceCommand {

  /**
   * Has no fields; the decoder adds one per component, so only the list size carries information.
   */
  public static final class SpliceEvent {

  }

  public final long programSplicePts;
  public final long programSplicePlaybackPositionUs;
  public final List<SpliceEvent> events;

  public SpliceInsertCommand(
      List<SpliceEvent> events,
      long programSplicePts,
      long programSplicePlaybackPositionUs) {
    this.programSplicePts = programSplicePts;
    this.programSplicePlaybackPositionUs = programSplicePlaybackPositionUs;
    // unmodifiableList gives a read-only view, not a copy, so later changes to the caller's list
    // would show through.
    this.events = Collections.unmodifiableList(events);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(programSplicePts);
    dest.writeLong(programSplicePlaybackPositionUs);
    dest.writeInt(events.size());
  }

  @Override
  public String toString() {
    // Events are left out of the text form.
    return "SCTE-35 SpliceInsertCommand { "
        + "programSplicePts="
        + programSplicePts
        + ", programSplicePlaybackPositionUs= "
        + programSplicePlaybackPositionUs
        + " }";
  }
}
