package app.model;

/**
 * load pairs an int code with a message; reset takes no arguments.
 */
public interface AdLoader {
    void load(int code, String message);

    void reset();
}
