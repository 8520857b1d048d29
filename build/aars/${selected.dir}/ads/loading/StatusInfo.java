package ads.loading;

/**
 * Plain mutable holder; code defaults to 0, and both strings default to null.
 */
public final class StatusInfo {

    public int code;
    public String message;
    public String title;
}
