/*
 * Extracts the payload entry at the fixed index from an AdAdapterBase receiver and wraps it via
 * ImageLoaderHelper; other receivers throw ClassCastException.
 */
package melleRen;

import app.bitmap.BitmapHelper;
import image.loader.ImageLoaderHelper;

public final class IntFieldInvoker implements d40.l_2 {

    public final int index;

    public IntFieldInvoker(int index) {
        this.index = index;
    }

    @Override
    public Object invoke(Object receiver) {
        var bitmapTakenSell = BitmapHelper.extract(((AdAdapterBase) receiver).payload, index);
        return ImageLoaderHelper.wrap(bitmapTakenSell);
    }
}
