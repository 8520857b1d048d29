/*
 * Reads the lpTelemetryControlInfo extra from an intent as a t6_2 parcelable and returns it as a
 * plain Object, or null when the extra is absent.
 */
package ads.display;

import android.content.Intent;

import com.inmobi.media.t6_2;

public final class TelemetryIntents {
    public static Object getTelemetryControlInfo(Intent intent) {
        return intent.getParcelableExtra("lpTelemetryControlInfo", t6_2.class);
    }
}
