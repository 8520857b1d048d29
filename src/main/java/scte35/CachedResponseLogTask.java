package scte35;

import android.os.Parcel;

import java.util.Collections;
import java.util.List;

/**
 * Represents a splice schedule command (type 4), as SpliceInfoDecoder builds it: one event per
 * scheduled splice, each keeping only its component count.
 */
public final class CachedResponseLogTask extends SpliceCommand {

  /** Carries no data; only the number of components is kept. */
  public static final class Component {

  }

  /** One scheduled splice: its components (empty for a program splice or a cancelled event). */
  public static final class Event {
    public final List<Component> components;

    public Event(List<Component> components) {
      this.components = Collections.unmodifiableList(components);
    }
  }

  public final List<Event> events;

  public CachedResponseLogTask(List<Event> events) {
    this.events = Collections.unmodifiableList(events);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(events.size());
    for (Event event : events) {
      dest.writeInt(event.components.size());
    }
  }
}
