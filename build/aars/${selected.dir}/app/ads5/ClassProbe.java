package app.ads5;

public final class ClassProbe {
    public static boolean isClassAvailable(final String s) {
        try {
            // false means static initializers are not run by the probe.
            Class.forName(s, false, ClassProbe.class.getClassLoader());
            return true;
        }
        catch (ClassNotFoundException ex) {
            return false;
        }
    }
}
