/*
 * Performs a deferred redirect to a stored URL. When accepted, it writes the URL to the browser
 * log domain and then passes it to method a of the callback's outer object; the accept argument
 * itself is never read.
 */
package ads.callbacks;

import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.fi.Consumer;

public final class RedirectUrlConsumer implements Consumer {
    public final a_2.a callback;
    public final String url;
    public RedirectUrlConsumer(a_2.a callback, String url){
        this.callback = callback;
        this.url = url;
    }
    @Override
    public final void accept(Object param) {
        this.callback.this$0.a.debug(LogDomain.BROWSER, "Redirecting to other url: %s", this.url);
        this.callback.this$0.a(this.url);
    }
}
