package ads.admob;

import coil3.util.Collections_jvmCommonKt;
import coil3.util.DecoderServiceLoaderTarget;

import kotlin.jvm.functions.Function0;
import kotlin.sequences.SequencesKt;

import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;


public final class BannerProviderFactory implements Function0 {
    public final int index;

    public BannerProviderFactory(int i) {
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Index 0 gives the error mapper and index 1 the decoder list. Any other index returns
        // the banner's default callback.
        switch (this.index) {
            case 0:
                return new AdmobErrorMapper();
            case 1:
                // The image library's service-loaded decoder list (its ServiceLoaderComponentRegistry
                // decoders).
                Iterator it;
                try {
                    it = ServiceLoader.load(DecoderServiceLoaderTarget.class, DecoderServiceLoaderTarget.class.getClassLoader()).iterator();
                } catch (Throwable e) {
                    // Any failure while building the decoder list is rethrown as
                    // ServiceConfigurationError.
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                return Collections_jvmCommonKt.toImmutableList(SequencesKt.toList(SequencesKt.asSequence(it)));
            default:
                // Banner.show's default onClick, the empty lambda: its body gives Unit.
                return kotlin.Unit.INSTANCE;
        }
    }
}
