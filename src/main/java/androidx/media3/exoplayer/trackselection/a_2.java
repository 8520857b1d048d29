/*
 * Comparator picked by type code. Code 0 delegates to a static format comparison; any other code
 * compares files by path.
 */
package androidx.media3.exoplayer.trackselection;

import java.io.File;
import java.util.Comparator;

public final class a_2 implements Comparator {
    public final int b;

    public a_2(int i) {
        this.b = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int i = this.b;
        switch (i) {
            case 0:
                return BaseTrackSelection.a((androidx.media3.common.t_2) obj, (androidx.media3.common.t_2) obj2);
            default:
                File file = (File) obj;
                File file2 = (File) obj2;
                // Nulls sort last. Two nulls are equal, a null first argument returns 1 and a null
                // second argument returns -1, so [b, null, a] sorts to [a, b, null].
                if (file != null || file2 != null) {
                    if (file == null) {
                        return 1;
                    }
                    if (file2 == null) {
                        return -1;
                    }
                    return file.compareTo(file2);
                }
                return 0;
        }
    }
}
