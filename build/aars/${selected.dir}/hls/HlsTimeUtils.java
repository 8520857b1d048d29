package hls;

import android.os.Build;

import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsTimeUtils {
    /**
     * Captures the digits and dots after the tag, for example "6.006" from "#EXTINF:6.006,".
     */
    public static final Pattern EXTINF_PATTERN = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");
    public static final Pattern DATERANGE_PATTERN = Pattern.compile("#EXT-X-DATERANGE:(.+)");
    public static final Pattern PROGRAM_DATE_TIME_PATTERN = Pattern.compile("#EXT-X-PROGRAM-DATE-TIME:(.+)");
    public static final TimeZone UTC_ZONE = TimeZone.getTimeZone("UTC");
    /**
     * Keeps the first three fraction digits and turns a comma into a dot. For example, ",123456"
     * becomes ".123".
     */
    public static final String FRACTION_REGEX = "[.,]([\\d]{3})[\\d]*";
    public static final String ZULU_SUFFIX = "Z$";
    public static final String ZERO_OFFSET = "+0000";
    public static final String OFFSET_REGEX = "([-+][\\d]{2}):([\\d]{2})";

    /**
     * The search includes line i itself. With currentTime 16 and the next "#EXTINF:4.0", the
     * result is 20. With no EXTINF left, the result is currentTime + 1.
     */
    public static double computeStartTime(List<String> lines, int i, double currentTime) {
        for (int j = i; j < lines.size(); ++j) {
            String line = lines.get(j);
            // Seek to next EXTINF line
            if (!line.startsWith("#EXTINF")) continue;
            // Fast forward cursor time to next EXTINF line
            Matcher extinfMatcher = EXTINF_PATTERN.matcher(line);
            return currentTime + (extinfMatcher.find() ? Double.parseDouble(extinfMatcher.group(1)) : 0);
        }
        // OR use a fixed duration if no next segment is found
        return currentTime + 1;
    }

    public static @Nullable Date parseDate(String dateString) {
        // Normalize date string by replacing , with . for fractions
        // and Z with +0000 for base offsets
        String str = dateString.replaceAll(FRACTION_REGEX, ".$1");
        // Below API 24, SimpleDateFormat has no X letter, so "+05:30" becomes "+0530" and a
        // trailing "Z" becomes "+0000" to fit the Z pattern.
        if (Build.VERSION.SDK_INT < 24) {
            // Normalize offsets by removing : before minutes
            str = str.replaceAll(OFFSET_REGEX, "$1$2")
                    .replaceAll(ZULU_SUFFIX, ZERO_OFFSET);
        }

        // Build a list of all formats we may receive
        ArrayList<DateFormat> arrayList = new ArrayList<DateFormat>();
        // Formats are tried in list order and the first success wins. Fresh instances on each call
        // mean no SimpleDateFormat, which is not thread-safe, gets shared.
        arrayList.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"));
        if (Build.VERSION.SDK_INT >= 24) {
            // Add support for proper ISO offsets
            arrayList.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX"));
        }
        arrayList.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
        if (Build.VERSION.SDK_INT >= 24) {
            // Add support for proper ISO offsets
            arrayList.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
        }
        // This format must stay last. parse(String) ignores trailing text, so it would accept
        // strings with fractions or offsets and silently drop them.
        arrayList.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));

        // Always parse in UTC
        for (DateFormat dateFormat : arrayList) {
            // The UTC zone only matters for input without an offset. Formats with Z or X use the
            // offset found in the text.
            dateFormat.setTimeZone(UTC_ZONE);
        }

        // Try to parse the date string against all format possibilities
        for (DateFormat dateFormat : arrayList) {
            try {
                return dateFormat.parse(str);
            } catch (ParseException ignored) {
                // No-op
            }
        }

        // Returned when no format matches, so callers must handle null.
        return null;
    }
}
