/*
 * Accepts a file exactly when the static e6_2$f.a check returns true for it.
 */
package fileFilters;

import com.chartboost.sdk.impl.e6_2$f;

import java.io.File;
import java.io.FileFilter;

public final class ChartboostFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return e6_2$f.a(file);
    }
}
