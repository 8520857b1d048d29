package adConfig;

public final class AdConfig2 {

    public final String key;
    public final boolean enabled;
    public final Integer priority;
    public final String label;
    public final String source;

    /**
     * Fields are copied once, so later builder changes do not affect this instance. priority is
     * boxed and may be null.
     */
    public AdConfig2(AdConfigBuilder adConfigBuilder) {
        key = adConfigBuilder.key;
        enabled = adConfigBuilder.enabled;
        priority = adConfigBuilder.priority;
        label = adConfigBuilder.label;
        source = adConfigBuilder.source;
    }

    public static final class AdConfigBuilder {

        public String key;
        public String label;
        public String source;
        public boolean enabled;
        public Integer priority;
    }
}
