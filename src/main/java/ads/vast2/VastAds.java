package ads.vast2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.Node;

import parsing.XmlElementParser;

/**
 * Only Ad children are collected, in document order. Any other child is ignored.
 */
public class VastAds extends XmlElementParser {
    public List<VastAdNode> ads;
    public List<String> errors;
    /** The VAST root's version attribute; 0 when absent or not a number. */
    public double version;

    public VastAds(Node node) {
        super(node);
    }

    @Override
    public void onInit() {
        this.ads = new ArrayList();
        this.errors = new ArrayList();
    }

    @Override
    public void onChildElement(String name, Node node) {
        Objects.requireNonNull(name);
        if (name.equals("Ad")) {
            this.ads.add(new VastAdNode(node));
        }
    }

    /**
     * Only the version attribute is read; the others are ignored.
     */
    @Override
    public void onAttribute(String name, String value) {
        Objects.requireNonNull(name);
        if (name.equals("version")) {
            try {
                this.version = Double.parseDouble(value);
            } catch (NumberFormatException ignored) {
            }
        }
    }
}
