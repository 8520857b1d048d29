/*
 * Static helpers that read none of their arguments: initialize has no effect and isEnabled always
 * returns false.
 */
package app.tornerel;

import android.content.Context;

import com.tornerel.tax.utils.TorneRelHelper;

import java.util.Map;

public final class TorneRelHelperUtils {
    // Intentionally does nothing.
    public static void initialize(TorneRelHelper.z_2 helper, Context context, String initParams, String appId, Map map) {
    }

    public static boolean isEnabled(TorneRelHelper.z_2 helper) {
        return false;
    }
}
