package app.fill;

/**
 * Possible result of ad filling.
 */
public enum AdFillResult {

    FINISHED_FILL("finished-fill"), FINISHED_NO_FILL("finished-no-fill"), FINISHED_TIMEOUT("finished-timeout"), FINISHED_FAIL("finished-fail"), FINISHED_INTERRUPTED(
            "finished-interrupted"), NOT_FINISHED_LOADING("not-finished-loading"), NO_ADAPTERS("no-adapters");

    /**
     * The lowercase hyphenated form of the name, for example FINISHED_NO_FILL becomes
     * "finished-no-fill".
     */
    public final String value;

    private AdFillResult(String value) {
        this.value = value;
    }
}
