package ixbenia;

/**
 * Two integer attribute IDs, held in one shared static array.
 */
public final class AttrIds {
    public static final int[] attrs = {2130969405, 2130969406};
}
