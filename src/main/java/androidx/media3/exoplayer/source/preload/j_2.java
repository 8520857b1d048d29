/*
 * Predicate over a preload status that delegates each test to a static check on the source preload
 * control.
 */
package androidx.media3.exoplayer.source.preload;

import com.google.common.base.Predicate;

public final class j_2 implements Predicate {
    @Override // com.google.common.base.Predicate
    public final boolean apply(Object obj) {
        return DefaultPreloadManager.SourcePreloadControl.b((DefaultPreloadManager.PreloadStatus) obj);
    }
}
