/*
 * Captures an error code, message and detail once and passes them to each BrowserModel.Callback
 * given to accept, through onGeneralError.
 */
package ads.callbacks;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.util.fi.Consumer;

public final class GeneralErrorConsumer implements Consumer {
    public final int errorCode;
    public final String errorDetail;
    public final String errorMessage;

    /**
     * The arguments are taken as code, message, detail, and onGeneralError receives them in that
     * same order.
     */
    public GeneralErrorConsumer(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public final void accept(Object target) {
        ((BrowserModel.Callback)target).onGeneralError(this.errorCode, this.errorMessage, this.errorDetail);
    }
}
