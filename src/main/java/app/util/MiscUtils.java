package app.util;

/**
 * Base of ConfigEvent's config holder: it keeps only the kind its subclass is built with.
 */
public class MiscUtils {
    public final int kind;

    public MiscUtils(int kind) {
        this.kind = kind;
    }
}
