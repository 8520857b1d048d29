package app.browser;

import java.util.regex.Pattern;

public class HtmlPatterns {
       /**
        * Case-insensitive; matches an opening tag with any attributes, up to the first '>'.
        */
       public static final Pattern htmlPattern = Pattern.compile("<html[^>]*>", Pattern.CASE_INSENSITIVE);
       public static final Pattern headPattern = Pattern.compile("<head[^>]*>", Pattern.CASE_INSENSITIVE);
    }
