package app.enums;

/**
 * The constants of an enum kept as ints (1 to count, in declaration order), as the event parsers
 * loop over them.
 */
public final class EnumUtil {
    private EnumUtil() {
    }

    /** 1, 2, ... count. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
