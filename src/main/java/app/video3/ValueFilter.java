/*
 * Function1 whose behaviour depends on kind. STRING_FILTER passes a String to VideoGallery's
 * default consumeResult; NODE_FILTER, like any kind other than 0, tests a DOM Node's type.
 */
package app.video3;

import com.ixtenix.felis.videogallery.core.impl.VideoGallery;

import kotlin.jvm.functions.Function1;

import org.w3c.dom.Node;

public final class ValueFilter implements Function1 {

    public static final ValueFilter STRING_FILTER = new ValueFilter(0);
    public static final ValueFilter NODE_FILTER = new ValueFilter(1);

    public final int kind;

    public ValueFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object input) {
        // Input of the wrong class for the kind throws ClassCastException.
        switch (kind) {
            case 0:
                return VideoGallery.DefaultImpls.consumeResult((String) input);
            default:
                return ((Node) input).getNodeType() == 4/*(short)0x4 CDATA_SECTION_NODE*/;
        }
    }
}
