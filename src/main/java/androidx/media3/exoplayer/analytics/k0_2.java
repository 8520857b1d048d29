/*
 * Pairs one object with one int to serve three callbacks: an analytics event, an ad-response
 * handler and a view command. For onResponse c is the ad holder and b the placement id sent with
 * each event, for perform c is a SideSheetBehavior and b the target state, and for invoke c is an
 * EventTime.
 */
package androidx.media3.exoplayer.analytics;

import accessibility.ViewCommand;

import ads.AdEvent;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.ads.response.ResponseCallback;

import tv.superawesome.lib.samodelspace.saad.SAAd;
import tv.superawesome.lib.samodelspace.saad.SAResponse;
import tv.superawesome.sdk.publisher.SAInterface;

import util.ListenerDispatcher;

public final class k0_2 implements ListenerDispatcher.Event, ResponseCallback, ViewCommand {
    public final Object c;
    public final int b;

    public k0_2(Object owner, int kind) {
        this.c = owner;
        this.b = kind;
    }


    @Override
    public void onResponse(SAResponse response) {
        tv.superawesome.sdk.publisher.a_2 adHolder = (tv.superawesome.sdk.publisher.a_2) this.c;
        int status = response.c;
        int placementId = this.b;
        // Any status other than 200 reports adFailedToLoad and returns early, leaving the holder's
        // ad and m flag as they were; with no listener set the failure is not reported anywhere.
        if (status != 200) {
            SAInterface listener = adHolder.f;
            if (listener != null) {
                listener.onEvent(placementId, AdEvent.adFailedToLoad);
                return;
            }
            return;
        }
        // m mirrors response.b(), and the same check then chooses between storing the first ad and
        // clearing the ad with setAd(null).
        adHolder.m = response.b();
        if (response.b()) {
            // Only the first entry of response.e is used; its w is cleared before it is handed to
            // adHolder.j and set as the current ad.
            SAAd ad = (SAAd) response.e.get(0);
            ad.w = null;
            adHolder.j.e(ad);
            adHolder.setAd(ad);
        } else {
            adHolder.setAd(null);
        }
        // The event goes out only after the ad is stored, so a listener reacting to adLoaded finds
        // it already set.
        if (adHolder.f != null) {
            AdEvent event = response.b() ? AdEvent.adLoaded : AdEvent.adEmpty;
            adHolder.f.onEvent(placementId, event);
            event.toString();
        }
    }


    @Override
    public void invoke(Object listener) {
        DefaultAnalyticsCollector.U((AnalyticsListener.EventTime) this.c, this.b, (AnalyticsListener) listener);
    }


    @Override
    public boolean perform(View view, ViewCommand.Arguments state) {
        int sideSheetConstant = SideSheetBehavior.z;
        ((SideSheetBehavior) this.c).setState(this.b);
        // Reports the command as handled whatever setState did with the state.
        return true;
    }
}
