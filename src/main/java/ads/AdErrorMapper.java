/*
 * Turns a load error code string into an AdError2 whose first argument is a numeric category,
 * carrying the message and the code text along; category 9 is the fallback for null and for codes
 * not listed.
 */
package ads;

import adapter.error.AdError2;

public final class AdErrorMapper {
    // Maps an Adx error code to the internal load error category
    public static AdError2 toLoadError(String errorCode, String message) {
        int category = 9;
        if (errorCode == null) {
            return new AdError2(9, message, null, null);
        }
        // The code must be a decimal integer string, or parseInt throws NumberFormatException.
        // Parsing normalizes the text, so "007" becomes 7, falls to category 9 and is reported
        // back as "7".
        int code = Integer.parseInt(errorCode);
        // 0, 2001, 2003, 2004 and 2006 give 2; 1 gives 3; 2 and 1000 give 4; 3 and 1001 give 7;
        // 2009 gives 6.
        if (code != 0) {
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code == 1000) {
                            category = 4;
                        } else if (code != 1001) {
                            if (code != 2001 && code != 2006) {
                                if (code == 2009) {
                                    category = 6;
                                } else if (code == 2003 || code == 2004) {
                                    category = 2;
                                }
                            } else {
                                category = 2;
                            }
                        } else {
                            category = 7;
                        }
                    } else {
                        category = 7;
                    }
                } else {
                    category = 4;
                }
            } else {
                category = 3;
            }
        } else {
            category = 2;
        }
        return new AdError2(category, message, String.valueOf(code), null);
    }
}
