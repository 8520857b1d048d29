/*
 * Scans HLS playlist lines once, turning each EXT-X-DATERANGE and EXT-X-PROGRAM-DATE-TIME tag into
 * an event stamped with a running playback time. That cursor starts at startTime and grows by each
 * EXTINF duration as lines are passed, while HlsTimeUtils supplies the tag patterns, date parsing
 * and the next-segment time. When the scan ends, the event list and callback are posted to the
 * main looper, so run itself can execute on a worker thread.
 */
package hls;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.exoplayer.drm.k_2;
import androidx.media3.exoplayer.source.preload.b_2;

import playback.Listenable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import app.event.DateRangeEvent;
import app.event.ProgramDateTimeEvent;

public final class PlaylistParseTask implements Runnable {
    /**
     * Playlist text split into lines; each element is cast to String during the scan.
     */
    public final List lines;
    public final Listenable source;
    public final double startTime;
    public final b_2 callback;

    public PlaylistParseTask(List lines, Listenable source, double startTime, b_2 callback) {
        this.lines = lines;
        this.source = source;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList eventList = new ArrayList<>();
        // A tag gets startTime plus every EXTINF duration above it, e.g. startTime 0 with
        // #EXTINF:6 on an earlier line stamps the tag at 6.
        double time = startTime;
        for (int i = 0; i < lines.size(); ++i) {
            // Advance the cursor time if we hit an EXTINF line
            String line = (String)lines.get(i);
            if (line.startsWith("#EXTINF")) {
                double segmentTime = 0;
                Matcher durationMatcher = HlsTimeUtils.EXTINF_PATTERN.matcher(line);
                // An EXTINF line without a leading number adds 0 instead of failing the scan.
                if (durationMatcher.find()) {
                    segmentTime = Double.parseDouble(durationMatcher.group(1));
                }
                time += segmentTime;
            }
            // Parse EXT-X-DATERANGE lines
            if (line.startsWith("#EXT-X-DATERANGE")) {
                String id = "";
                double plannedDuration = -1;
                Date startDate = new Date();
                HashMap attributes = new HashMap();
                Matcher dateRangeMatcher = HlsTimeUtils.DATERANGE_PATTERN.matcher(line);
                if (dateRangeMatcher.find()) {
                    String lineAttributes = dateRangeMatcher.group(1);
                    // Splits on commas outside quotes: the lookahead demands an even count of
                    // quotes after the comma, so ID="x,y",PLANNED-DURATION=30 yields exactly two
                    // attributes.
                    String pattern = ",(?=([^\"]*\"[^\"]*\")*[^\"]*$)";
                    String[] arributeArray = lineAttributes.split(pattern);
                    for (int j=0; j<arributeArray.length; j++) {
                        String attrib = arributeArray[j];
                        String equalsOutsideQuotesRegEx = "=(?=([^\"]*\"[^\"]*\")*[^\"]*$)";
                        String[] splitArray=attrib.split(equalsOutsideQuotesRegEx);
                        String key = splitArray[0];
                        String value = "";
                        // An attribute without an unquoted '=' maps to an empty value; otherwise
                        // one leading and one trailing quote are stripped.
                        if (splitArray.length>1) {
                            value = splitArray[1];
                            value = value.replaceAll("^\"", "");
                            value = value.replaceAll("\"$", "");
                        }
                        // Repeated keys keep their last value, both in the map and for ID.
                        attributes.put(key, value);
                        if (key.equals("ID")) {
                            id = value;
                        }
                        if (key.equals("START-DATE")) {
                            startDate = HlsTimeUtils.parseDate(value);
                        }
                        if (key.equals("PLANNED-DURATION")) {
                            try {
                                plannedDuration = Double.parseDouble(value);
                            } catch (NumberFormatException e) {
                                // A non-numeric value keeps the -1 default.
                            }
                        }
                    }
                }
                // The second time is the cursor plus the next EXTINF duration at or after this
                // line, or plus 1 when none follows; with cursor 6 and a later #EXTINF:4 it is 10.
                eventList.add(new DateRangeEvent(
                        source,
                        attributes,
                        line,
                        time,
                        HlsTimeUtils.computeStartTime(lines, i, time),
                        id, startDate, plannedDuration));
            }
            // Parse EXT-X-PROGRAM-DATE-TIME lines
            if (line.startsWith("#EXT-X-PROGRAM-DATE-TIME")) {
                Date absoluteDate = new Date();
                Matcher dateTimeMatcher = HlsTimeUtils.PROGRAM_DATE_TIME_PATTERN.matcher(line);
                if (dateTimeMatcher.find()) {
                    Date parsedDate = HlsTimeUtils.parseDate(dateTimeMatcher.group(1));
                    // A missing or unparsable date leaves absoluteDate at the time this line was
                    // scanned.
                    if (parsedDate != null) {
                        absoluteDate = parsedDate;
                    }
                }

                eventList.add(new ProgramDateTimeEvent(
                        source,
                        line,
                        time,
                        HlsTimeUtils.computeStartTime(lines, i, time),
                        absoluteDate));
            }
        }

        // The posted k_2 receives callback and the event list and runs on the main thread; a
        // playlist with no tags still posts an empty list.
        new Handler(
                Looper.getMainLooper()).post(new k_2(19,callback,eventList));
    }
}
