package ads.admob;

import kotlin.jvm.functions.Function0;


public final class BannerProviderFactory implements Function0 {
    public final int index;

    public BannerProviderFactory(int i) {
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Index 0 gives the error mapper.
        switch (this.index) {
            case 0:
                return new AdmobErrorMapper();
            case 1:
                // The image library's service-loaded bitmap decoder list: its classes are not in
                // the tree, and nothing creates this index.
                return null;
            default:
                // Banner.show's default onClick, the empty lambda: its body gives Unit.
                return kotlin.Unit.INSTANCE;
        }
    }
}
