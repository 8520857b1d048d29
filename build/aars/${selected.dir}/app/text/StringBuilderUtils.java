package app.text;

import java.util.List;

/**
 * StringBuilder helpers.
 */
public final class StringBuilderUtils {

    /**
     * Appends the list and the character to {@code sb} and returns its contents.
     */
    public static String appendToString(final StringBuilder sb, final List list, final char others) {
        // A null list is appended as the text "null"; the character always follows the list's
        // text.
        sb.append(list);
        sb.append(others);
        return sb.toString();
    }


    /**
     * Appends {@code s} and {@code s2} to {@code sb}, copies its contents into {@code sf}
     * and returns a new builder that holds {@code s3}.
     */
    public static StringBuilder appendAndReturn(final StringBuilder sb, final String s, final String s2, final StringBuffer sf, final String s3) {
        sb.append(s);
        sb.append(s2);
        // sf gets a snapshot of sb after both appends. Later changes to sb do not reach sf, and
        // the returned builder is separate from both.
        sf.append(sb.toString());
        return new StringBuilder().append(s3);
    }
}
