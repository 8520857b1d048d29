package playback;

public final class Constants {
  /**
   * Boxed, so it is not a compile-time constant and callers read it at run time.
   */
  public static final Integer SEVEN = 7;
}
