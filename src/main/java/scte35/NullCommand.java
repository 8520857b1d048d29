package scte35;

import android.os.Parcel;

/** Represents a splice null command (type 0): it carries no fields. */
public final class NullCommand extends SpliceCommand {

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Nothing to write.
  }
}
