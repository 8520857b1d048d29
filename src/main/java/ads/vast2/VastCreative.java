/*
 * Parses a Creative element into at most one linear and one non-linear part plus any number of
 * companions. CompanionAds is only a container, reached through parseContent so that its Companion
 * children are added by the same switch.
 */
package ads.vast2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.Node;

import parsing.XmlElementParser;

public class VastCreative extends XmlElementParser {
    public VastLinear linear;
    public VastNonLinearAds nonLinearAds;
    public List<VastCompanion> companions;

    public VastCreative(Node node) {
        super(node);
    }

    @Override
    public void onInit() {
        this.companions = new ArrayList();
    }

    @Override
    public void onChildElement(String name, Node node) {
        Objects.requireNonNull(name);
        switch (name) {
            case "Linear":
                // A repeated Linear or NonLinearAds replaces the earlier one, while companions
                // accumulate in document order.
                this.linear = new VastLinear(node);
                break;
            case "NonLinearAds":
                this.nonLinearAds = new VastNonLinearAds(node);
                break;
            case "Companion":
                this.companions.add(new VastCompanion(node));
                break;
            case "CompanionAds":
                parseContent(node);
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
