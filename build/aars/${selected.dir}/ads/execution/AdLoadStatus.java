package ads.execution;

/**
 * Each constant carries a lowercase, hyphenated label in value alongside its enum name.
 */
public enum AdLoadStatus {

         FINISHED_FILL("finished-fill"),

         FINISHED_NO_FILL("finished-no-fill"),

         FINISHED_TIMEOUT("finished-timeout"),

         FINISHED_FAIL("finished-fail"),

         FINISHED_INTERRUPTED("finished-interrupted"),

         NOT_FINISHED_LOADING("not-finished-loading"),

         NO_ADAPTERS("no-adapters");

    /**
     * Public and not final, so any holder can reassign the label.
     */
    public String value;

    AdLoadStatus(String value) {
        this.value = value;
    }
}
