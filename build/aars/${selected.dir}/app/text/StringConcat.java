package app.text;

/**
 * String concatenation and StringBuilder helpers.
 */
public final class StringConcat {

    /**
     * Joins the five strings in order.
     */
    public static String concat(final String a, final String b, final String c, final String d, final String e) {
        // String + runs left to right, and a null argument becomes the text "null" instead of
        // throwing.
        return a + b + c + d + e;
    }

    /**
     * Appends {@code i} and {@code s} to {@code sb}, copies its contents into {@code sf}
     * and returns a new builder that holds {@code s2}.
     */
    public static StringBuilder appendAndReturn(final StringBuilder sb, final int i, final String s, final StringBuffer sf, final String s2) {
        // Order matters: i and s must already be in sb when its contents are copied into sf.
        sb.append(i);
        sb.append(s);
        sf.append(sb.toString());
        return new StringBuilder().append(s2);
    }
}
