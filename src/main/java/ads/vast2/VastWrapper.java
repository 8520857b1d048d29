/*
 * Parses a Wrapper element into the next ad tag URI, impression and error URLs, and its creatives.
 * Creatives is a container whose Creative children are handled by this switch through
 * parseContent.
 */
package ads.vast2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.Node;

import parsing.XmlElementParser;

public class VastWrapper extends XmlElementParser {
    public String adTagUri;
    public List<String> impressions;
    public List<VastCreative> creatives;
    public List<String> errors;

    public VastWrapper(Node node) {
        super(node);
    }

    @Override
    public void onInit() {
        this.impressions = new ArrayList();
        this.errors = new ArrayList();
        this.creatives = new ArrayList();
    }

    @Override
    public void onChildElement(String name, Node node) {
        Objects.requireNonNull(name);
        switch (name) {
            case "Creatives":
                parseContent(node);
                break;
            case "VASTAdTagURI":
                // A repeated VASTAdTagURI replaces the earlier value, which may be null when the
                // element has no text.
                this.adTagUri = readText(node);
                break;
            case "Error":
                // Error and Impression entries without text are dropped, so both lists hold only
                // non-null URLs.
                String error = readText(node);
                if (error == null) {
                    return;
                }
                this.errors.add(error);
                break;
            case "Creative":
                this.creatives.add(new VastCreative(node));
                break;
            case "Impression":
                String impression = readText(node);
                if (impression == null) {
                    return;
                }
                this.impressions.add(impression);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttribute(String name, String value) {
    }
}
