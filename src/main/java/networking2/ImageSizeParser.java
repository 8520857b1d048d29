/*
 * Kotlin callback with two preset behaviours, chosen by kind. reportingInstance (kind 0) applies
 * StreamReaderFunction.resetInstance to the RetryDialogCallback it receives. sizeInstance and any
 * other kind read the width and height attributes of an XML Element and return them as a Pair.
 */
package networking2;

import app.injection.providers.StreamReaderFunction;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.r_2;

import org.w3c.dom.Element;

public final class ImageSizeParser implements Function1 {
    public static final ImageSizeParser reportingInstance = new ImageSizeParser(0);
    public static final ImageSizeParser sizeInstance = new ImageSizeParser(1);

    public final int kind;

    public ImageSizeParser(final int t) {
        this.kind = t;
    }

    @Override
    public final Object invoke(final Object t) {
        switch (this.kind) {
            case 0: {
                ((RetryDialogCallback) (t)).apply(StreamReaderFunction.resetInstance);
                return Unit.INSTANCE;
            }
            default: {
                // A null element gives Pair(0, 0). Otherwise each attribute string goes through
                // r_2.j, and a null result there becomes 0.
                final Element element = (Element) (t);
                final String width_str = element != null ? element.getAttribute("width") : null;
                Integer width = (width_str != null) ? r_2.j(width_str) : null;
                if (width == null) {
                    width = 0;
                }
                final Element height_element = element;
                final String height_str = (height_element != null) ? height_element.getAttribute("height") : null;
                Integer height = null;
                if (height_str != null) {
                    height = r_2.j(height_str);
                }
                if (height == null) {
                    height = 0;
                }
                return new Pair(width, height);
            }
        }
    }
}
