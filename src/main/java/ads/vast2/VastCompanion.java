/*
 * Parses a Companion element into click-through, click-tracking URLs, per-event tracking URLs, and
 * static or HTML resources. Height and width arrive as raw attribute strings and are turned into
 * numbers only when the Sized getters are called. TrackingEvents is a container whose Tracking
 * children are handled by the same switch through parseContent.
 */
package ads.vast2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.w3c.dom.Node;

import parsing.XmlElementParser;
import sizing.Sized;

public class VastCompanion extends XmlElementParser implements Sized {
    public String companionClickThrough;
    public List<String> clickTrackings;
    /**
     * Maps each event to all of its tracking URLs; events that VastTracking does not recognise
     * share the null key.
     */
    public Map<VastEventType, List<String>> eventTrackings;
    public String height;
    public String width;
    public String staticResource;
    public String htmlResource;

    public VastCompanion(Node node) {
        super(node);
    }

    @Override
    public void onInit() {
        this.clickTrackings = new ArrayList();
        this.eventTrackings = new HashMap();
    }

    @Override
    public void onChildElement(String name, Node node) {
        Objects.requireNonNull(name);
        switch (name) {
            case "CompanionClickThrough":
                this.companionClickThrough = readText(node);
                return;
            case "TrackingEvents":
                parseContent(node);
                return;
            case "StaticResource":
                this.staticResource = readText(node);
                return;
            // Tracking entries with the same event are merged. With two start entries carrying [a]
            // and [b], the first list is stored and then extended, giving start -> [a, b].
            case "Tracking":
                VastTracking vastTracking = new VastTracking(node);
                List<String> list = this.eventTrackings.get(vastTracking.event);
                if (list != null) {
                    list.addAll(vastTracking.urls);
                    return;
                } else {
                    this.eventTrackings.put(vastTracking.event, vastTracking.urls);
                    return;
                }
            case "CompanionClickTracking":
                String text = readText(node);
                // Click-tracking elements without text are dropped rather than stored as null.
                if (text == null) {
                    return;
                }
                this.clickTrackings.add(text);
                return;
            case "HTMLResource":
                this.htmlResource = readText(node);
                return;
            default:
                return;
        }
    }

    /**
     * A missing or empty height gives 0; otherwise parseInt runs, so "250" gives 250 and a
     * non-numeric value throws NumberFormatException.
     */
    @Override
    public int getHeight() {
        if (TextUtils.isEmpty(this.height)) {
            return 0;
        }
        return Integer.parseInt(this.height);
    }

    @Override
    public int getWidth() {
        if (TextUtils.isEmpty(this.width)) {
            return 0;
        }
        return Integer.parseInt(this.width);
    }

    /**
     * Attributes other than height and width are ignored.
     */
    @Override
    public void onAttribute(String name, String value) {
        Objects.requireNonNull(name);
        if (name.equals("height")) {
            this.height = value;
        } else if (name.equals("width")) {
            this.width = value;
        }
    }
}
