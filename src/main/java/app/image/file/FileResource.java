/*
 * Wraps a File as an image-library Resource that returns the same file, reports size 1 and
 * releases nothing on recycle. A null file is rejected at construction by Preconditions.
 */
package app.image.file;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import java.io.File;

import com.bumptech.glide.load.engine.Resource;

public final class FileResource implements Resource {
    public final File file;

    public FileResource(File file) {
        Preconditions.checkNotNull(file, "Argument must not be null");
        this.file = file;
    }

    @Override
    public final void recycle() {
    }

    @Override
    @NonNull
    public final Class<File> getResourceClass() {
        // Uses the instance's runtime class, which for a File subclass is that subclass.
        return (Class<File>) this.file.getClass();
    }

    @Override
    @NonNull
    public final Object get() {
        return this.file;
    }

    @Override
    public final int getSize() {
        return 1;
    }
}
