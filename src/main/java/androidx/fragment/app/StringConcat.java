package androidx.fragment.app;

/**
 * The shrinker's outlined string helpers: appends its four parts to the builder, in order, or
 * joins five parts.
 */
public final class StringConcat {
    private StringConcat() {
    }

    public static void j(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    /** Its five parts joined in order. */
    public static String e(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }
}
