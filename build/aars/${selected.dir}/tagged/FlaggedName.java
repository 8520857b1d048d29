package tagged;

public final class FlaggedName {
    public final String name;
    public final boolean enabled;

    /**
     * Parameter order is enabled, then path; the path is stored as name.
     */
    public FlaggedName(boolean enabled, String path) {
        this.name = path;
        this.enabled = enabled;
    }
}
