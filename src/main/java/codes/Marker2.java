/*
 * Two marker kinds, each an opening and a closing character: PRIVATE uses ':' and ',', REGISTRY
 * uses '!' and '?'.
 */
package codes;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;

@Beta
@GwtCompatible
public enum Marker2 {
    /**
     * Private code marker.
     */
    PRIVATE(':', ','),

    /**
     * Registry code marker.
     */
    REGISTRY('!', '?');

    public final char open;
    public final char close;

    Marker2(final char open, final char close) {
        this.open = open;
        this.close = close;
    }
}
