/*
 * Performs the same steps as IntFieldInvoker in one expression: cast to AdAdapterBase, extract the
 * payload entry at index, wrap it.
 */
package melleRen;

import app.bitmap.BitmapHelper;
import image.loader.ImageLoaderHelper;

public final class IntFieldInvokerAlt implements d40.l_2 {
    public final int index;
    public IntFieldInvokerAlt(int i) {
        this.index = i;
    }

    @Override
    public Object invoke(Object obj) {
        return ImageLoaderHelper.wrap(BitmapHelper.extract(((AdAdapterBase) obj).payload, this.index));
    }
}
