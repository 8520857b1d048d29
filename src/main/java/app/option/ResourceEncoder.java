/*
 * Contract for writing data to a target file under the given options.
 */
package app.option;

import androidx.annotation.NonNull;

import java.io.File;

public interface ResourceEncoder<T> {
    boolean encode(@NonNull T data, @NonNull File target, @NonNull Options options);
}
