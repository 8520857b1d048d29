package androidx.media3.exoplayer;

/**
 * The string joins the player code shares: g joins five parts, f puts a number between a prefix
 * and a suffix.
 */
public final class StringConcat {
    private StringConcat() {
    }

    public static String g(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    public static String f(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
