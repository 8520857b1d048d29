/*
 * Binds one String to two callbacks chosen by kind: kind 0 passes it with an MraidInteractor
 * Callback to p, and any other kind passes it with the a_2 argument to SmaatoSdkBrowserActivity.g.
 */
package app.mraid;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class StringCallbackConsumer implements Consumer {

    public final int kind;
    public final String value;

    public StringCallbackConsumer(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                MraidInteractor.p(value, (MraidInteractor.Callback) obj);
                return;
            default:
                SmaatoSdkBrowserActivity.g(value, (a_2) obj);
                return;
        }
    }
}
