package contextref;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class ContextHolder {
    /**
     * Held weakly, so get() returns null once the context has been collected.
     */
    public final WeakReference<Context> contextRef;

    public ContextHolder(final Context context) {
        this.contextRef = new WeakReference<>(context);
    }
}
