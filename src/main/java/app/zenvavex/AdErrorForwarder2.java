/*
 * Forwards an ad error event to a ResultReceiver as a failure code with an error bundle, then
 * closes the player.
 */
package app.zenvavex;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.renderer.common.ErrorBundleKt;
import app.renderer.common.TrackingEvent;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.ixtenix.inventory.renderer2.vast.VideoPlayerWithAdPlayback;

public final class AdErrorForwarder2 implements AdErrorEvent.AdErrorListener {
    public final VideoPlayerWithAdPlayback player;
    public final ResultReceiver receiver;

    public AdErrorForwarder2(VideoPlayerWithAdPlayback player, ResultReceiver receiver) {
        this.player = player;
        this.receiver = receiver;
    }

    @Override
    public final void onAdError(AdErrorEvent adErrorEvent) {
        VideoPlayerWithAdPlayback videoPlayer = player;
        ResultReceiver rcvResult = receiver;

        // The failure kind depends on whether playback was already requested: true sends the value
        // of SHOW_FAILED, false the value of LOAD_FAILED.
        int resultCode = (videoPlayer.playRequested ? TrackingEvent.SHOW_FAILED : TrackingEvent.LOAD_FAILED).value;
        Bundle bundle = new Bundle();
        // The numeric error code is stored as its decimal string, so code 303 is sent as "303",
        // alongside the error message.
        ErrorBundleKt.putError(bundle, String.valueOf(adErrorEvent.getError().getErrorCodeNumber()), adErrorEvent.getError().getMessage());
        rcvResult.send(resultCode, bundle);

        // The result is sent before the player closes, so the receiver learns of the failure
        // first.
        videoPlayer.close();
    }
}
