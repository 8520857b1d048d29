package app.util;

/**
 * Base of ConfigEvent's config holder: it keeps only the kind its subclass is built with.
 */
public class MiscUtils {
    public final int kind;

    public MiscUtils(int kind) {
        this.kind = kind;
    }

    /** The owner's coroutine scope (an activity's), cancelled when it is destroyed. */
    public static androidx.lifecycle.LifecycleCoroutineScope lifecycleScope(androidx.lifecycle.LifecycleOwner owner) {
        return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner);
    }
}
