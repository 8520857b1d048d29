/*
 * Pairs a String fixed at construction with a kind selecting one of two static methods, each
 * called with the string first and the value passed to accept second. Kind 0 goes to the browser
 * activity helper with a browser object; any other kind goes to the VAST element presenter helper
 * with a listener.
 */
package ads.callbacks;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

public final class StringBoundBrowserConsumer implements Consumer {

    public final int kind;
    public final String argument;

    /**
     * Takes the string before the kind, the reverse of the field order; no constants exist, so
     * every instance is built here.
     */
    public StringBoundBrowserConsumer(String argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                SmaatoSdkBrowserActivity.c(argument, (com.smaato.sdk.core.browser.a_2) value);
                break;
            // Any non-zero kind, negative ones included, takes this branch.
            default:
                VastElementPresenterImpl.c(argument, (VastElementPresenter.Listener) value);
                break;
        }
    }
}
