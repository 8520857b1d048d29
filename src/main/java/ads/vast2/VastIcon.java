/*
 * Collects icon click-tracking and view-tracking URLs from an Icon element. IconClicks is a
 * container whose IconClickTracking children reach this switch through parseContent.
 */
package ads.vast2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.Node;

import parsing.XmlElementParser;

public class VastIcon extends XmlElementParser {
    public List<String> iconClickTrackings;
    public List<String> iconViewTrackings;

    public VastIcon(Node node) {
        super(node);
    }

    @Override
    public void onInit() {
        this.iconClickTrackings = new ArrayList();
        this.iconViewTrackings = new ArrayList();
    }

    @Override
    public void onChildElement(String name, Node node) {
        Objects.requireNonNull(name);
        switch (name) {
            case "IconClickTracking":
                // Click-tracking entries without text are skipped.
                String text = readText(node);
                if (text == null) {
                    return;
                }
                this.iconClickTrackings.add(text);
                break;
            case "IconViewTracking":
                this.iconViewTrackings.add(readText(node));
                break;
            case "StaticResource":
                readText(node);
                break;
            case "IconClicks":
                parseContent(node);
                break;
            case "IconClickThrough":
                readText(node);
                break;
            case "HTMLResource":
                readText(node);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttribute(String name, String value) {
        Objects.requireNonNull(name);
    }
}
