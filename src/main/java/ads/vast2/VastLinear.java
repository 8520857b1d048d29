/*
 * Parses a Linear element into a click-through URL, click-tracking URLs, one icon, its media files
 * and per-event tracking URLs. VideoClicks, MediaFiles and TrackingEvents are containers whose
 * children are routed back into this switch through parseContent. Tracking entries sharing an
 * event are merged into one list.
 */
package ads.vast2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.w3c.dom.Node;

import parsing.XmlElementParser;

public class VastLinear extends XmlElementParser {
    public String clickThrough;
    public List<String> clickTrackings;
    public VastIcon icon;
    public List<VastMediaFile> mediaFiles;
    /**
     * Events unknown to VastTracking are grouped under the null key.
     */
    public Map<VastEventType, List<String>> trackingEvents;

    public VastLinear(Node node) {
        super(node);
    }

    @Override
    public void onInit() {
        this.clickTrackings = new ArrayList();
        this.mediaFiles = new ArrayList();
        this.trackingEvents = new HashMap();
    }

    @Override
    public void onChildElement(String name, Node node) {
        Objects.requireNonNull(name);
        switch (name) {
            case "Duration":
                readText(node);
                return;
            case "VideoClicks":
            case "MediaFiles":
            case "TrackingEvents":
                parseContent(node);
                return;
            case "ClickThrough":
                this.clickThrough = readText(node);
                return;
            // Media files accumulate in document order, and a repeated Icon or ClickThrough
            // replaces the earlier one.
            case "MediaFile":
                this.mediaFiles.add(new VastMediaFile(node));
                return;
            case "Icon":
                this.icon = new VastIcon(node);
                return;
            case "ClickTracking":
                String text = readText(node);
                if (text == null) {
                    return;
                }
                this.clickTrackings.add(text);
                return;
            // Merging works as in companions: start [a] followed by start [b] leaves start -> [a,
            // b].
            case "Tracking":
                VastTracking vastTracking = new VastTracking(node);
                List<String> list = this.trackingEvents.get(vastTracking.event);
                if (list != null) {
                    list.addAll(vastTracking.urls);
                    return;
                } else {
                    this.trackingEvents.put(vastTracking.event, vastTracking.urls);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onAttribute(String name, String value) {
    }
}
