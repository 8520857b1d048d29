package ads.loading;

/**
 * Plain mutable holder; code defaults to 0, and the strings default to null. age and gender are
 * the user's, as the network consent writers (InMobi, Fyber) read them.
 */
public final class StatusInfo {

    public int code;
    public String message;
    public String title;
    public String age;
    public String gender;
}
