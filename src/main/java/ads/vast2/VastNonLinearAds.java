/*
 * Collects NonLinearClickTracking URLs from a NonLinearAds element; other recognised children are
 * read but not stored.
 */
package ads.vast2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.Node;

import parsing.XmlElementParser;

public class VastNonLinearAds extends XmlElementParser {
    public List<String> nonLinearClickTrackings;

    public VastNonLinearAds(Node node) {
        super(node);
    }

    @Override
    public void onInit() {
        this.nonLinearClickTrackings = new ArrayList();
    }

    @Override
    public void onChildElement(String name, Node node) {
        Objects.requireNonNull(name);
        switch (name) {
            case "NonLinearClickThrough":
                readText(node);
                break;
            case "StaticResource":
                readText(node);
                break;
            case "NonLinearClickTracking":
                // Entries without text are skipped, so only non-null URLs are added.
                String text = readText(node);
                if (text == null) {
                    return;
                }
                this.nonLinearClickTrackings.add(text);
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
    }
}
