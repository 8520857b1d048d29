package ads.vast2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.Node;

import parsing.XmlElementParser;

/**
 * Holds the creatives plus the impression and error URLs of an inline ad. Extensions and
 * AdVerifications are kept as raw DOM nodes.
 */
public class VastInline extends XmlElementParser {
    public List<VastCreative> creatives;
    public List<String> impressions;
    public List<String> errors;
    public List<Node> extensions;

    public VastInline(Node node) {
        super(node);
    }

    @Override
    public void onInit() {
        this.creatives = new ArrayList();
        this.impressions = new ArrayList();
        this.errors = new ArrayList();
        this.extensions = new ArrayList();
    }

    @Override
    public void onChildElement(String name, Node node) {
        Objects.requireNonNull(name);
        switch (name) {
            // Creatives only groups Creative children, which are handled below.
            case "Creatives":
                parseContent(node);
                break;
            // Null error text is skipped. Duplicates are kept in document order.
            case "Error":
                String error = readText(node);
                if (error == null) {
                    return;
                }
                this.errors.add(error);
                break;
            // Extension nodes, and the AdVerifications that stand beside them from VAST 4.1 on, are
            // stored unparsed for later readers (the OM session start reads both).
            case "Extensions":
            case "AdVerifications":
                this.extensions.add(node);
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

    /**
     * Attributes of InLine are ignored.
     */
    @Override
    public void onAttribute(String name, String value) {
    }
}
