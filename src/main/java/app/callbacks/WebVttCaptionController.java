/*
 * Keeps a list of chapter cues parsed from WebVTT text and publishes, through LiveData, the cue
 * that covers the current time. A new playlist item clears the list and then loads each chapters
 * caption, either asynchronously through the loader or by reading a local file or asset and
 * parsing it at once. parseWebVtt replaces the published list. updateCue, driven by range and
 * duration events, picks the matching cue, and reset clears the shown text. Setup and media
 * changes both empty the list before anything new arrives.
 */
package app.callbacks;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import androidx.media3.common.ParserException;

import app.actionkind.SetupEvent;
import app.actionkind.SetupListener;

import androidx.media3.common.util.ParsableByteArray;

import pe.CaptionKind;

import app.cues.CaptionCue;

import app.dispatch.GroupEventDispatcher;
import app.dispatch.LevelDispatcher;
import app.dispatch.SignalDispatcher;

import app.event.DurationEvent;
import app.event.PlaylistItemEvent;
import app.event.RangeEvent;

import app.eventtype.LifecycleEventType;
import app.eventtype.PlaylistEvent;
import app.eventtype.TimeEventType;

import app.fetch.CaptionFetcher;

import app.listener2.AuctionRegistry;
import app.player.ui.listeners.DurationListener;
import app.player.ui.listeners.RangeListener;

import app.network.ResourceLoader;

import app.requests.CaptionRequest;

import app.source.CaptionSourceResolver;

import androidx.media3.extractor.text.webvtt.WebvttCueInfo;
import androidx.media3.extractor.text.webvtt.WebvttCueParser;
import androidx.media3.extractor.text.webvtt.WebvttParserUtil;

import com.jwplayer.pub.api.media.captions.Caption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class WebVttCaptionController implements SetupListener, AuctionRegistry, RangeListener, DurationListener {
    public final ResourceLoader loader;
    public final TrackLabelFormatter parser;
    public final CaptionFetcher urlResolver;
    public final CaptionSourceResolver resolver;
    /**
     * True after reset whenever the list has entries, and after a match; it does not by itself
     * mean a cue is showing.
     */
    public final MutableLiveData<Boolean> hasCues = new MutableLiveData<>(false);
    public final MutableLiveData<String> currentText = new MutableLiveData<>("");
    public final MutableLiveData<List<CaptionCue>> cues = new MutableLiveData<>(Collections.emptyList());

    /**
     * Last matched cue; it is kept while the time stays inside its inclusive bounds, so updateCue
     * can skip the scan.
     */
    public CaptionCue currentCue;

    public WebVttCaptionController(ResourceLoader loader, LevelDispatcher levelDispatcher, SignalDispatcher signalDispatcher, GroupEventDispatcher groupDispatcher, TrackLabelFormatter parser, CaptionFetcher urlResolver, CaptionSourceResolver resolver) {
        this.loader = loader;
        this.parser = parser;
        this.resolver = resolver;
        this.urlResolver = urlResolver;

        // These dispatchers hold this instance from construction on.
        levelDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        signalDispatcher.addListener(TimeEventType.TIME, this);
        signalDispatcher.addListener(TimeEventType.SEEK, this);
        groupDispatcher.addListener(LifecycleEventType.SETUP, this);

        // Starts with a fresh empty list, so the following reset leaves hasCues false and the text
        // empty.
        cues.setValue(new ArrayList<>());
        reset();
    }

    /**
     * Scans only when no cue is held or the time has left the held cue, and the first cue in list
     * order whose inclusive range holds the time wins. For cues 0–5 "A" and 5–10 "B", time 5 keeps
     * A. With no match the state resets; with an empty list nothing changes.
     */
    public void updateCue(double currentTime) {
        List<CaptionCue> cues = this.cues.getValue();
        boolean hasCues = (cues != null && !cues.isEmpty());
        boolean mustSearch = false;
        if (currentCue == null) {
            mustSearch = true;
        } else {
            mustSearch = (currentCue != null) && (currentTime > currentCue.endTime || currentTime < currentCue.startTime);
        }

        if (hasCues && mustSearch) {
            for (CaptionCue cue : cues) {
                if (currentTime >= cue.startTime && currentTime <= cue.endTime) {
                    currentCue = cue;
                    currentText.setValue(cue.text);
                    this.hasCues.setValue(true);
                    return;
                }
            }
            reset();
        }
    }

    @Override
    public void onDurationChanged(DurationEvent event) {
        updateCue(event.duration);
    }

    /**
     * An invalid header publishes an empty list; otherwise the sorted cues replace the previous
     * list.
     */
    public void parseWebVtt(String content) {
        byte[] data = content.getBytes(StandardCharsets.UTF_8);
        TrackLabelFormatter webVttParser = parser;
        ArrayList<CaptionCue> cues = new ArrayList<>();
        // This cast requires parser to be built with a ParsableByteArray target, which means the int
        // constructor with any id but 4.
        ParsableByteArray parsableByteArray = (ParsableByteArray) webVttParser.target;
        // The buffer is shared through parser, so two parses running at once would interfere.
        parsableByteArray.reset(data, data.length);

        // Stays empty because STYLE blocks are skipped, so cues are parsed without style rules.
        ArrayList definedStyles = new ArrayList<>();
        try {
            WebvttParserUtil.validateWebvttHeaderLine(parsableByteArray);
        } catch (ParserException e) {
            this.cues.setValue(cues);
            return;
        }

        // Skips the rest of the header block, up to the first blank line or the end of input.
        while (!TextUtils.isEmpty(parsableByteArray.readLine(StandardCharsets.UTF_8))) {/*intentionally blank*/
        }

        while (true) {
            // Codes: 0 is end of input, 1 is NOTE, 2 is STYLE, and 3 is any other line, which is
            // treated as a cue.
            int resultType = -1;
            int position = 0;
            // Peek at the next line to classify the following block.
            while (resultType == -1) {
                position = parsableByteArray.getPosition();
                String line = parsableByteArray.readLine(StandardCharsets.UTF_8);
                resultType = line == null ? 0
                        : "STYLE".equals(line) ? 2
                        : line.startsWith("NOTE") ? 1
                        : 3;
            }
            // Rewinds so that the cue parser or the skip loop starts at the classified line.
            parsableByteArray.setPosition(position);
            if (resultType == 0) {
                // Uses CaptionCue's natural ordering, so cues need not appear in time order in the
                // file.
                Collections.sort(cues);
                break;
            }
            if (resultType == 3) {
                // A null result is dropped.
                WebvttCueInfo cueInfo = WebvttCueParser.parseCue(parsableByteArray, definedStyles);
                if (cueInfo != null) {
                    // Microseconds are truncated to whole seconds, so 1500000 becomes 1.
                    CaptionCue cue = new CaptionCue(
                            cueInfo.cue.text != null ? cueInfo.cue.text.toString() : "",
                            TimeUnit.MICROSECONDS.toSeconds(cueInfo.startTimeUs),
                            TimeUnit.MICROSECONDS.toSeconds(cueInfo.endTimeUs)
                    );
                    cues.add(cue);
                }
                continue;
            }
            // Skip the rest of a STYLE or NOTE block.
            while (!TextUtils.isEmpty(parsableByteArray.readLine(StandardCharsets.UTF_8))) {/*intentionally blank*/
            }
        }
        this.cues.setValue(cues);
    }

    /**
     * Clears the current cue and text; hasCues then reflects only whether the list has entries.
     */
    public void reset() {
        currentCue = null;
        currentText.setValue("");
        List<CaptionCue> cues = this.cues.getValue();
        boolean hasCuesAndIsNotEmpty = cues != null && !cues.isEmpty();
        hasCues.setValue(hasCuesAndIsNotEmpty);
    }

    @Override
    public void onRangeChanged(RangeEvent event) {
        updateCue(event.start);
    }

    @Override
    public void onMediaReset(PlaylistItemEvent event) {
        // Drops the old cues first, so cues from the previous item never match new times.
        cues.setValue(new ArrayList<>());
        reset();
        for (Caption caption : event.item.a()) {
            // Only chapters captions with a non-null source are handled.
            if (caption.a() == CaptionKind.CHAPTERS && caption.b != null) {
                String chaptersUrl = caption.b;
                // External sources go to the loader with callbacks bound to this controller; local
                // ones are read and parsed here.
                if (CaptionSourceResolver.getSourceType(chaptersUrl) == CaptionSourceResolver.SourceType.EXTERNAL) {
                    String resolvedUrl = urlResolver.fetch(chaptersUrl);
                    CaptionRequest request = new CaptionRequest(
                            resolvedUrl,
                            new MultiTypeCallback(this, 0),
                            new MultiTypeFunction(this, 0)
                    );
                    loader.load(request);
                } else {
                    String htmlContent = "";
                    if (CaptionSourceResolver.getSourceType(chaptersUrl) == CaptionSourceResolver.SourceType.CACHE) {
                        // Strips the file scheme to get a path; a missing file or a read error
                        // leaves the content empty.
                        String path = chaptersUrl.replace("file://", "");
                        try {
                            File ccFile = new File(path);
                            if (ccFile.exists()) {
                                try (InputStream inputStream = new FileInputStream(ccFile)) {
                                    int size = inputStream.available();
                                    byte[] buffer = new byte[size];
                                    inputStream.read(buffer);
                                    htmlContent = new String(buffer);
                                }
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Strips the asset scheme and opens the path through the resolver's
                        // context assets.
                        String assetPath = chaptersUrl.replace("asset:///", "");
                        InputStream is = null;
                        try {
                            is = resolver.context.getAssets().open(assetPath);
                            int size = is.available();
                            byte[] buffer = new byte[size];
                            is.read(buffer);
                            htmlContent = new String(buffer);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Runs even with empty content; each local chapters caption replaces the list
                    // that the previous one published.
                    parseWebVtt(htmlContent);
                }
            }
        }
    }

    @Override
    public void onSetup(SetupEvent event) {
        // Setup empties the cue list and the shown text.
        cues.setValue(new ArrayList<>());
        reset();
    }
}
