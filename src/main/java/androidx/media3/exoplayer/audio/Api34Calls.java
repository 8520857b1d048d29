/*
 * Static wrappers over API 34 calls: a web source registration builder and handwriting delegation.
 */
package androidx.media3.exoplayer.audio;

import android.adservices.measurement.WebSourceRegistrationRequest;
import android.net.Uri;
import android.widget.EditText;

import java.util.ArrayList;

public final class Api34Calls {
    public static WebSourceRegistrationRequest.Builder b(Uri source, ArrayList tos) {
        // The list is passed first and the Uri second.
        return new WebSourceRegistrationRequest.Builder(tos, source);
    }

    public static void e(EditText edittext) {
        edittext.setIsHandwritingDelegate(true);
    }
}
