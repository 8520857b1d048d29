/*
 * Captures a MediaFile's URL from its text plus its height, width and type attributes, all kept as
 * raw strings. Child elements are ignored.
 */
package ads.vast2;

import java.util.Objects;

import org.w3c.dom.Node;

import parsing.XmlElementParser;

public class VastMediaFile extends XmlElementParser {

    public String url;
    public String width;
    public String height;
    public String mimeType;

    public VastMediaFile(Node node) {
        super(node);
    }

    @Override
    public void onChildElement(String name, Node node) {
    }

    /**
     * Attribute values are stored unparsed; unknown attribute names are ignored.
     */
    @Override
    public void onAttribute(String name, String value) {
        Objects.requireNonNull(name);
        if (name.equals("height")) {
            this.height = value;
        } else if (name.equals("width")) {
            this.width = value;
        } else if (name.equals("type")) {
            this.mimeType = value;
        }
    }

    // A media file carries its URL as text content instead of child elements
    @Override
    public void parseContent(Node node) {
        this.url = readText(node);
    }
}
