// Stand-in for the player SDK's time formatter (time.TimeFormatter; no file of the tree holds it):
// writes a time as the player's labels show it, "m:ss", or "h:mm:ss" from one hour up.
package time;

import java.util.Formatter;
import java.util.Locale;

public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** A time in whole seconds (any fraction dropped); a negative time is shown with a leading '-'. */
    public static String format(double seconds) {
        StringBuilder builder = new StringBuilder();
        return formatTime(builder, new Formatter(builder, Locale.US), (long) (seconds * 1000));
    }

    /** A time in milliseconds, written by the caller's formatter into its builder (emptied first). */
    public static String formatTime(StringBuilder builder, Formatter formatter, long millis) {
        String sign = millis < 0 ? "-" : "";
        long total = Math.abs(millis) / 1000;
        long hours = total / 3600;
        long minutes = (total / 60) % 60;
        long secs = total % 60;
        builder.setLength(0);
        return (hours > 0 ? formatter.format("%s%d:%02d:%02d", sign, hours, minutes, secs)
                : formatter.format("%s%d:%02d", sign, minutes, secs)).toString();
    }
}
