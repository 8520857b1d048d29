/*
 * Tracks named TimedEvents in the events map, keyed by name, together with a sentFlags map and the
 * current session id. finishEvent turns an event's start time and accumulated pause time into a
 * duration, then adds event-specific params and the session id. reportError and reportException
 * build error parameters from a numeric code and a trimmed message. TtffReporter shares this
 * state: it creates events, adds pause time to them and sets sessionId.
 */
package device.orientation;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.media3.common.ParserException;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;

import java.io.IOException;
import java.util.HashMap;

import player.ContextProvider;

/**
 * Listens to events from other classes which indicate some event completed. Events are given a
 * parameter with the duration this event took to complete.
 */
public final class TelemetryTracker implements CachedAdResponse, NetworkConfig {
    public final ContextProvider listener;
    public final HashMap sentFlags;
    public final HashMap events;
    public String sessionId;

    /**
     * Pre-marking both TTFF keys as sent means finishEvent never attaches the session id to those
     * events.
     */
    public TelemetryTracker(ContextProvider listener) {
        this.listener = listener;
        this.sentFlags = new HashMap();
        this.events = new HashMap();
        for (String str : TelemetryKeys.ttffKeys) {
            this.sentFlags.put(str, Boolean.TRUE);
        }
    }

    public final void reportError(int i, @Nullable String str) {
        HashMap errorParams = new HashMap();
        if (str != null && str.length() > 0) {
            // The prefix is exactly 22 characters, so substring(22) drops it and keeps only the
            // detail text.
            if (str.startsWith("Error loading player: ")) {
                str = str.substring(22);
            }

            // Caps the message at 64 characters; a 100-character message keeps only its first 64.
            if (str.length() > 64) {
                str = str.substring(0, 64);
            }

            errorParams.put("sem", str);
        }

        // The numeric code is always stored, as a string, even when no message was given.
        errorParams.put("sec", String.valueOf(i));
        if (!TextUtils.isEmpty(this.sessionId)) {
            errorParams.put("id", this.sessionId);
        }
    }

    public final void finishEvent(String str) {
        long now = SystemClock.elapsedRealtime();
        TimedEvent timedEvent = (TimedEvent) events.get(str);
        if (timedEvent != null) {
            // Paused time is excluded from the duration: an event started at 1000 and finished at
            // 5000 with 500 ms paused gets 3500.
            long j = (now - timedEvent.startTime) - timedEvent.pausedMs;
            timedEvent.durationMs = j;
            String str2 = timedEvent.name;
            // Only se and ss events receive extra params: se records its duration as sst plus the
            // OS release as sov, and ss records its duration as sff.
            if (str2.equals("se")) {
                String l = Long.toString(j);
                timedEvent.params.put("sst", l);
                String str3 = Build.VERSION.RELEASE;
                timedEvent.params.put("sov", str3);
            } else if (str2.equals("ss")) {
                String l2 = Long.toString(j);
                timedEvent.params.put("sff", l2);
            }

            str2 = timedEvent.name;
            // The id is added only when the name has no flag or a false flag; only se is then
            // flagged true, so a later finish of se skips the id while other names keep receiving
            // it.
            if (sentFlags.get(str2) == null || !((Boolean) sentFlags.get(str2)).booleanValue()) {
                if (!TextUtils.isEmpty(this.sessionId)) {
                    timedEvent.params.put("id", this.sessionId);
                }

                if (str2.equals("se")) {
                    this.sentFlags.put(str2, Boolean.TRUE);
                }
            }
        }
    }

    public final void reportException(Exception exception) {
        Throwable cause;
        int i;
        // A playback exception is classified by its wrapped cause; if that cause is null, every
        // instanceof check fails and the code is -1.
        if (exception instanceof ExoPlaybackException) {
            cause = exception.getCause();
        } else {
            cause = exception;
        }

        // Use the first message found down the cause chain.
        String message = exception.getMessage();
        // Walks down the cause chain until a non-null message is found, stopping at the end of the
        // chain.
        for (Throwable current = exception; message == null && current.getCause() != null; ) {
            current = current.getCause();
            message = current.getMessage();
        }

        // Order matters: in media3 both HttpDataSourceException and ParserException extend
        // IOException, so testing IOException first would report them as 106.
        if (cause instanceof HttpDataSource.HttpDataSourceException) {
            i = 100;
        } else if (cause instanceof ParserException) {
            i = 105;
        } else if (cause instanceof IOException) {
            i = 106;
        } else if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
            i = 107;
        } else {
            i = cause instanceof IllegalArgumentException ? 108 : -1;
        }

        reportError(i, message);
    }
}
