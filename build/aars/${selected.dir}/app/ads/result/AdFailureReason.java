package app.ads.result;

/**
 * Each reason carries a lower-case hyphenated text form in value.
 */
public enum AdFailureReason {
    AD_NOT_READY("ad-not-ready"),
    AD_EXPIRED("ad-expired"),
    AD_INCOMPLETE("ad-incomplete"),
    OTHER("other");

    public String value = null;

    AdFailureReason(String value) {
        this.value = value;
    }
}
