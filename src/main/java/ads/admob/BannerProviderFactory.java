package ads.admob;

import com.ixtenix.felis.ads.banner.Banner;

import app.bitmap.BitmapDecoder;
import app.bitmap.BitmapPipeline;

import decoders.DefaultBitmapDecoder;

import kotlin.jvm.functions.Function0;

import seq.IteratorSequences;
import seq.SequenceConversions;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class BannerProviderFactory implements Function0 {
    public final int index;

    public BannerProviderFactory(int i) {
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Index 0 gives the error mapper and index 1 the bitmap pipeline. Any other index returns
        // the default banner.
        switch (this.index) {
            case 0:
                return new AdmobErrorMapper();
            case 1:
                Iterator it;
                try {
                    it = Arrays.asList(new BitmapDecoder[]{new DefaultBitmapDecoder()}).iterator();
                } catch (Throwable e) {
                    // Any failure while building the decoder list is rethrown as
                    // ServiceConfigurationError.
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                return BitmapPipeline.create(SequenceConversions.toList(IteratorSequences.fromIterator(it)));
            default:
                return Banner.DefaultImpls.createDefault();
        }
    }
}
