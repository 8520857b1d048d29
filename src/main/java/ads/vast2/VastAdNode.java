/*
 * Parses one Ad element into an InLine or a Wrapper child, ignoring other children and all
 * attributes. If both appear, each fills its own field, and a repeated one replaces the earlier.
 */
package ads.vast2;

import java.util.Objects;

import org.w3c.dom.Node;

import parsing.XmlElementParser;

public class VastAdNode extends XmlElementParser {
    public VastInline inLine;
    public VastWrapper wrapper;

    public VastAdNode(Node node) {
        super(node);
    }

    @Override
    public void onChildElement(String name, Node node) {
        Objects.requireNonNull(name);
        if (!name.equals("InLine")) {
            if (name.equals("Wrapper")) {
                this.wrapper = new VastWrapper(node);
            }
            return;
        }
        this.inLine = new VastInline(node);
    }

    @Override
    public void onAttribute(String name, String value) {
        Objects.requireNonNull(name);
    }
}
