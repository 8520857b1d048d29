/*
 * Handles an offer click. If the offer has an action URL, that URL is opened; if not, the click
 * URL's redirects are followed and the final target is opened. The spinner dialog is dismissed
 * either way. The click URL is requested in both cases, but with an action URL only one hop is
 * taken and the result is not opened.
 */
package quatatix;

import android.content.Context;

import app.init.LoggerHolder;

import com.ixtenix.felis.ixbenia.data.GWOfferData;

import calrivo.SpinnerDialog;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.Marker;

public class OfferClickTask implements Runnable {
	public final GWOfferData offer;
	public final Context context;
	public final BackendClient client;
	public final SpinnerDialog dialog;

	public OfferClickTask(GWOfferData offer, Context context, BackendClient client, SpinnerDialog dialog) {
		this.offer = offer;
		this.context = context;
		this.client = client;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		Logger logger = LoggerHolder.getLogger();
		Marker marker = IxbeNiaUtils.logMarker;
		offer.getAppId();
		Objects.requireNonNull(logger);
		try {
			// try to open the action url
			boolean openUrl = true;
			if (IxbeNiaUtils.isNotBlank(offer.getActionUrl())) {
				// From here on, openUrl says whether to open the redirect result. It stays false
				// even if opening the action URL fails.
				openUrl = false;
				try {
					// Click on the native link.
					IxbeNiaUtils.openUrl(context, offer.getActionUrl());
				} catch (Exception e) {
					logger = LoggerHolder.getLogger();
					marker = IxbeNiaUtils.logMarker;
					offer.getActionUrl();
					Objects.requireNonNull(logger);
				}
			}
			// if no play url, try to open the redirect to check for market links
			// else not even check
			String url = new StringBuilder(offer.getClickUrl()).toString();
			String redirect = client.resolveRedirects(url, true, openUrl); 
			if(openUrl && IxbeNiaUtils.isNotBlank(redirect)) {
				IxbeNiaUtils.openUrl(context, redirect);
			}
		} catch (Exception e) {
			logger = LoggerHolder.getLogger();
			marker = IxbeNiaUtils.logMarker;
			offer.getId();
			Objects.requireNonNull(logger);
		}
		// Runs after success and after any caught exception, so the dialog closes in both cases.
		dialog.dismiss();
	}
}
