/*
 * Binds a String given at construction to one of three actions run on the value passed to accept,
 * chosen by the kind. Kind 0 passes the string and a TextView to a static browser activity method,
 * kind 1 passes it with an MRAID callback to a static interactor method, and every other kind
 * reports an AUTO_REDIRECT ad violation that carries the string.
 */
package ads.callbacks;

import android.widget.TextView;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;

public final class StringBoundViewConsumer implements Consumer {

    public final int kind;
    public final String argument;

    /**
     * The string is taken first and the kind second; no constants are declared, so callers always
     * construct instances directly.
     */
    public StringBoundViewConsumer(String argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                SmaatoSdkBrowserActivity.j(argument, (TextView) value);
                break;
            case 1:
                MraidInteractor.e(argument, (MraidInteractor.Callback) value);
                break;
            // Unlike the JS dialog violations reported elsewhere with an empty detail, this one
            // passes the bound string as the second argument.
            default:
                ((RichMediaWebView.Callback) value).onAdViolation("AUTO_REDIRECT", argument);
                break;
        }
    }
}
