package functions;

/** A value built only when asked for (a log line's text, for one). */
public interface Supplier2 {
    Object get();
}
