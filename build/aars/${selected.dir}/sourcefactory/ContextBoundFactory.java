package sourcefactory;

import android.content.Context;

/**
 * Holds the context for subclasses; it is set once and never replaced.
 */
public abstract class ContextBoundFactory {
    public final Context context;

    public ContextBoundFactory(Context context) {
        this.context = context;
    }
}
