package parsing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base of the VAST DOM model: the constructor reads one element into the subclass's fields,
 * first onInit, then each attribute, then each child element (and each non-blank text or CDATA
 * child) through onChildElement.
 */
public abstract class XmlElementParser {

    public XmlElementParser(Node node) {
        onInit();
        NamedNodeMap attributes = node.getAttributes();
        if (attributes != null) {
            for (int i = 0; i < attributes.getLength(); i++) {
                Node attribute = attributes.item(i);
                onAttribute(attribute.getNodeName(), attribute.getNodeValue());
            }
        }
        parseContent(node);
    }

    public void onInit() {
    }

    public abstract void onChildElement(String name, Node node);

    public abstract void onAttribute(String name, String value);

    public void parseContent(Node node) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            short type = child.getNodeType();
            if (type == Node.ELEMENT_NODE) {
                onChildElement(child.getNodeName(), child);
            } else if ((type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE)
                    && !child.getNodeValue().trim().isEmpty()) {
                onChildElement(child.getNodeName(), child);
            }
        }
    }

    /** The element's trimmed text, or null when it has none. */
    public String readText(Node node) {
        String text = node.getTextContent();
        if (text == null) {
            return null;
        }
        text = text.trim();
        return text.isEmpty() ? null : text;
    }

    /** Appends each event's URLs of from to the same event's list in into. */
    public <K> void mergeTrackingEvents(Map<K, List<String>> from, Map<K, List<String>> into) {
        for (Map.Entry<K, List<String>> entry : from.entrySet()) {
            List<String> urls = into.get(entry.getKey());
            if (urls == null) {
                urls = new ArrayList<>();
                into.put(entry.getKey(), urls);
            }
            urls.addAll(entry.getValue());
        }
    }
}
