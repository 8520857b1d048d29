package calrivo;

public final class ThemeAttrs {
    public static final int[] attrs = {2130969709, 2130969710};
}
