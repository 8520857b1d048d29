package urlscheme;

import java.util.HashMap;

public enum UrlScheme
{
    //
    // members
    //
    HTTP("http"),
    HTTPS("https"),
    JAVASCRIPT("javascript"),
    TEL("tel"),
    SMS("sms"),
    DEEPLINK("deeplink+"),
    AMAZON("amzn"),
    HUAWEI("appmarket"),
    GOOGLE_PLAY("market");

    //
    // Static
    //
    public static final HashMap<String, UrlScheme> schemesByName = new HashMap<>();
    /**
     * Keyed by prefix without the colon. Prefixes are distinct, so no entry overwrites another.
     */
    static
    {
        for(UrlScheme scheme : UrlScheme.values())
        {
            schemesByName.put(scheme.prefix, scheme);
        }
    }

    //
    // Fields
    //
    public final String prefix;

    //
    // Constructor
    //
    UrlScheme(String prefix)
    {
        this.prefix = prefix;
    }

    //
    // Methods
    //
    public final boolean matchesUrl(String url)
    {
        return url != null && url.startsWith(new StringBuilder().append(prefix).append(":").toString());
    }
}

// UrlScheme
