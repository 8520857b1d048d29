/*
 * Parses a Tracking element into its event type and URLs.
 */
package ads.vast2;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import parsing.XmlElementParser;

public class VastTracking extends XmlElementParser {
    public List<String> urls;
    public VastEventType event;

    public VastTracking(Node node) {
        super(node);
    }

    @Override
    public void onInit() {
        this.urls = new ArrayList();
    }

    /**
     * Every child's text is taken as a URL whatever the child's name; a child with null text is
     * skipped.
     */
    @Override
    public void onChildElement(String name, Node node) {
        String textContent = node.getTextContent();
        if (textContent == null) {
            return;
        }
        this.urls.add(textContent);
    }

    @Override
    public void onAttribute(String name, String value) {
        // Only the event attribute names the event; an unrecognised name leaves event null.
        if ("event".equals(name)) {
            this.event = VastEventType.eventsByName.get(value);
        }
    }
}
