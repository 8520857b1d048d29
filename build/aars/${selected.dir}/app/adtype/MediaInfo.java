package app.adtype;

/**
 * Immutable holder; the constructor accepts nulls, so any field may be null.
 */
public final class MediaInfo {
    public final ResponseInfo2 details;
    public final String name;
    public final String value;

    public MediaInfo(String name, String value, ResponseInfo2 details) {
        this.name = name;
        this.value = value;
        this.details = details;
    }
}
