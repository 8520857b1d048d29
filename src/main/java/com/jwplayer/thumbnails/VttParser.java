/*
 * Parses WebVTT thumbnail cues from text into ThumbnailCue objects. parseVtt finds the next "-->"
 * and reads the start and end times around it. It then takes the following line as the image
 * reference, with an optional #xywh crop region, and cuts the text past that line before searching
 * again.
 */
package com.jwplayer.thumbnails;

import text.StartingFlow;

import java.util.List;

public final class VttParser {
    /**
     * Accepts hh:mm:ss.fff or mm:ss.fff: "01:02:03.5" gives 3723.5 seconds and "02:03.5" gives
     * 123.5.
     */
    private static double parseTimestamp(String timestamp) {
        double seconds = 0;
        int offset = 0;

        String[] parts = timestamp.split(":");
        if (parts.length == 3) {
            seconds += Double.parseDouble(parts[0]) * 3600;
            offset += 1;
        }
        seconds += Double.parseDouble(parts[offset]) * 60;
        offset += 1;
        seconds += Double.parseDouble(parts[offset]);

        return seconds;
    }

    public static void parseVtt(String vtt, String url, List<ThumbnailCue> cues) {
        int timestampIndex = vtt.indexOf("-->");
        while (timestampIndex != -1) {
            // get the timestamp
            int startTimestampIndex = vtt.lastIndexOf('\n', timestampIndex);
            // The start time runs from the newline before the arrow, or from index 0 on the first
            // line; the later trim removes that newline.
            startTimestampIndex = (startTimestampIndex != -1) ? startTimestampIndex : 0;

            int endTimestampIndex = vtt.indexOf('\n', timestampIndex);
            String start = vtt.substring(startTimestampIndex, timestampIndex);
            String end = vtt.substring(timestampIndex + 3, endTimestampIndex);

            start = start.trim();
            end = end.trim();

            double startTime = parseTimestamp(start);
            double endTime = parseTimestamp(end);

            // get the url (including the region if there is one)
            int nextNewLine = vtt.indexOf('\n', endTimestampIndex + 1);
            // The image line ends at the next newline or, for the last cue, at the end of the
            // text.
            if (nextNewLine == -1) {
                nextNewLine = vtt.length();
            }
            // The chunk starts at the newline that ends the timing line, so trimming leaves just
            // the image line, e.g. "sprite.jpg#xywh=0,0,160,90".
            String urlChunk = vtt.substring(endTimestampIndex, nextNewLine).trim();

            int xywhIndex = urlChunk.indexOf("#xywh=");
            // Without #xywh, the whole line is the image reference, resolved by
            // StartingFlow.resolveUrl against the vtt url cut before its last slash.
            if (xywhIndex == -1) {
                // there is no region
                String relativeUrl = StartingFlow.resolveUrl(url.substring(
                        0,
                        url.lastIndexOf('/'))
                        , '/'
                        , urlChunk
                );
                cues.add(new ThumbnailCue(startTime, endTime, null, relativeUrl));
            } else {
                // parse the region
                ThumbnailRegion region = new ThumbnailRegion();
                int endXywhIndex = urlChunk.indexOf('\n', xywhIndex);
                // The chunk is a single trimmed line, so the region normally runs to its end.
                endXywhIndex = (endXywhIndex != -1) ? endXywhIndex : urlChunk.length();
                // Skips the six characters of "#xywh=" and expects x,y,width,height as integers:
                // "0,0,160,90" gives a 160×90 crop at the origin.
                String[] fragments = urlChunk.substring(xywhIndex + 6, endXywhIndex).split(",");
                region.x = Integer.parseInt(fragments[0]);
                region.y = Integer.parseInt(fragments[1]);
                region.width = Integer.parseInt(fragments[2]);
                region.height = Integer.parseInt(fragments[3]);

                // get the image url (relative to the vtt file)
                String trimmedUrl = urlChunk.substring(0, xywhIndex);
                int newLineIndex = trimmedUrl.lastIndexOf('\n');
                String thumbnailName = trimmedUrl.substring(newLineIndex + 1, xywhIndex);
                thumbnailName = thumbnailName.trim();

                // Built from the vtt url up to its last slash, a "/" and the trimmed image name.
                String relativeUrl = android.support.v4.media.b_2.b(url.substring(
                        0,
                        url.lastIndexOf('/'))
                        , "/"
                        , thumbnailName
                );
                cues.add(new ThumbnailCue(startTime, endTime, region, relativeUrl));
            }

            // Dropping everything before the image line's end makes the next search find the
            // following cue's arrow; the loop ends when none remain.
            vtt = vtt.substring(nextNewLine);
            timestampIndex = vtt.indexOf("-->");
        }
    }
}
