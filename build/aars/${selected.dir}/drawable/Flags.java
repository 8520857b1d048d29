package drawable;

public final class Flags {
  /**
   * Volatile, so a write on one thread is visible to readers on other threads. It starts enabled.
   */
  public static volatile boolean isEnabled = true;
}
