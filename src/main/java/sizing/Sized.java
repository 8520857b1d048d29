package sizing;

/** A creative with a size in pixels. */
public interface Sized {
    int getWidth();

    int getHeight();
}
