package app.files;

import java.io.File;

/**
 * Pairs a file array with a count that is stored separately from the array's length.
 */
public final class FileBatch {
    public final File[] files;
    public final int count;

    public FileBatch(File[] files, int count) {
        this.files = files;
        this.count = count;
    }
}
