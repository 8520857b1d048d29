/*
 * Bundles three captured objects with a variant number into one Consumer; accept casts them, plus
 * its argument, to the types its variant needs and forwards them to a static helper, variant 0 to
 * SmaatoSdkViewDelegate and any other value to ExtensionParser.
 */
package ads.consumers;

import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Extension;
import com.smaato.sdk.video.vast.parser.ExtensionParser;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import java.util.List;

public final class ParserConsumer implements Consumer {
    // Selects which of the bundled consumer bodies runs in accept()
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;

    public ParserConsumer(Object obj, Object obj2, Object obj3, int i) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void accept(Object obj) {
        // Any variant other than 0 takes the default branch, so first, second and third must then
        // be the parser types, or the casts throw ClassCastException.
        switch (this.variant) {
            case 0:
                SmaatoSdkViewDelegate.c((SmaatoSdkViewDelegate) this.first, (ImpressionCountingType) this.second,
                        (Runnable) this.third, (AdContentView) obj);
                return;
            default:
                ExtensionParser.a((RegistryXmlParser) this.first, (Extension.Builder) this.second, (List) this.third,
                        (String) obj);
                return;
        }
    }
}
