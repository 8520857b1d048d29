/*
 * Runnable that opens a clicked offer and then closes the spinner dialog. If the offer has an
 * action URL, that URL is opened directly and the click URL is requested once without following
 * redirects. Otherwise the click URL is resolved through its redirects and the final URL is
 * opened.
 */
package app.calrivo;

import android.content.Context;

import app.dialog3.SpinnerDialog;
import com.ixtenix.felis.ixbenia.data.GWOfferData;
import quatatix.IxbeNiaUtils;

public final class OfferClickHandler implements Runnable {
    public final Context context;
    public final SpinnerDialog dialog;
    public final GWOfferData offer;
    public final UrlResolver resolver;

    public OfferClickHandler(GWOfferData offer, Context context, UrlResolver resolver, SpinnerDialog dialog) {
        this.offer = offer;
        this.context = context;
        this.resolver = resolver;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        GWOfferData offer = this.offer;
        offer.getAppId();
        // Failures inside this block, including I/O errors from resolving, are caught so the
        // dialog is still dismissed afterwards.
        try {
            Context context = this.context;
            boolean isAppStore;
            // With an action URL, isAppStore becomes false, so resolveRedirect stops after one
            // request and its result is not opened. With no action URL, redirects are followed and
            // the result is opened if it is not blank.
            if (IxbeNiaUtils.isNotBlank(offer.getActionUrl())) {
                try {
                    IxbeNiaUtils.openUrl(context, offer.getActionUrl());
                } catch (Exception e) {
                    offer.getActionUrl();
                }
                isAppStore = false;
            } else {
                isAppStore = true;
            }
            String urlString = UrlResolver.resolveRedirect(offer.getClickUrl(), isAppStore);
            if (isAppStore && IxbeNiaUtils.isNotBlank(urlString)) {
                IxbeNiaUtils.openUrl(context, urlString);
            }
        } catch (Exception e2) {
            offer.getId();
        }
        this.dialog.dismiss();
    }
}
