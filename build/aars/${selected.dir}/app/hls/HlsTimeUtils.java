package app.hls;

import android.os.Build;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsTimeUtils {
    public static final TimeZone utcZone = TimeZone.getTimeZone("UTC");
    public static final Pattern segmentDurationPattern = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");
    public static final Pattern dateRangePattern = Pattern.compile("#EXT-X-DATERANGE:(.+)");
    public static final Pattern programDateTimePattern = Pattern.compile("#EXT-X-PROGRAM-DATE-TIME:(.+)");

    /**
     * Scans from index i for the next #EXTINF line and returns its duration plus d. If no #EXTINF
     * line is left, it returns d + 1.0. If the line has no number, it returns d.
     */
    public static double accumulateDuration(List<String> list, int i, double d) {
        double duration = 1.0d + d;
        while (true) {
            if (i >= list.size()) {
                break;
            }
            String line = list.get(i);
            if (line.startsWith("#EXTINF")) {
                Matcher matcher = segmentDurationPattern.matcher(line);
                duration = matcher.find() ? (Double.parseDouble(matcher.group(1)) + d) : d;
                break;
            } else {
                i++;
            }
        }
        return duration;
    }

    public static String fractionalSecondsRegex = "[.,]([\\d]{3})[\\d]*";
    public static String zuluSuffixRegex = "Z$";
    public static String utcOffsetReplacement = "+0000";
    public static String timezoneOffsetRegex = "([-+][\\d]{2}):([\\d]{2})";

    @Nullable
    public static Date parseProgramDateTime(String dateTime) {
        // Cuts fractional seconds to exactly three digits and turns a comma separator into a dot.
        // For example, "10:15:30,123456" becomes "10:15:30.123".
        String normalized = dateTime.replaceAll(fractionalSecondsRegex, ".$1");
        // Before API 24, SimpleDateFormat has no X pattern letter. Offsets are therefore rewritten
        // into the form Z accepts: "+01:00" becomes "+0100", and a trailing "Z" becomes "+0000".
        if (Build.VERSION.SDK_INT < 24) {
            normalized = normalized.replaceAll(timezoneOffsetRegex, "$1$2").replaceAll(zuluSuffixRegex, utcOffsetReplacement);
        }
        // New formatters are built on every call, so no formatter state is shared between calls.
        ArrayList formats = new ArrayList();
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"));
        if (Build.VERSION.SDK_INT >= 24) {
            formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX"));
        }
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
        if (Build.VERSION.SDK_INT >= 24) {
            formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
        }
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));
        Iterator zoneIterator = formats.iterator();
        while (zoneIterator.hasNext()) {
            ((SimpleDateFormat) zoneIterator.next()).setTimeZone(utcZone);
        }
        // Formats are tried in list order and the first one that parses wins. The method returns
        // null if none parses. The last format has no zone, so that time is read as UTC.
        Iterator parseIterator = formats.iterator();
        while (parseIterator.hasNext()) {
            try {
                return ((SimpleDateFormat) parseIterator.next()).parse(normalized);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
