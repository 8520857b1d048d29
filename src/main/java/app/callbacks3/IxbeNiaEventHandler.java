/*
 * Relays an icon-ad close to the engine messenger, or completes a waiting interstitial show, from
 * a String and a Boolean argument.
 */
package app.callbacks3;

import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CompletableDeferred;

import kotlin.Unit;

import app.gallery.VideoGalleryHolder;
import io.InterstitialController;
import ui.Logger2;

/**
 * One class serves two callbacks, picked by index. 0 expects a IxbeNiaBindingImpl target, any
 * other index an InterstitialController. A mismatched target fails the cast.
 */
public final class IxbeNiaEventHandler implements Function2 {
    public final int index;
    public final Object target;

    public IxbeNiaEventHandler(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object invoke(Object param1, Object param2) {
        Object o = this.target;
        int i = this.index;
        // Both casts run before the switch, so a non-String first or non-Boolean second argument
        // fails on either path.
        String str = (String) param1;
        Boolean b = (Boolean) param2;
        switch (i) {
            case 0: {
                ((IxbeNiaBindingImpl) o).engineMessenger.sendMessage("IxbeNiaPlugin", "OnIxbeNiaIconAdClosed", "");
                return Unit.INSTANCE;
            }
            default: {
                // Unboxing throws NullPointerException when the second argument is null; its value
                // is otherwise ignored.
                b.booleanValue();
                Logger2 logger = VideoGalleryHolder.videoGallery;
                InterstitialController interstitialController = (InterstitialController) o;
                CompletableDeferred completableDeferred = interstitialController.pendingShow;
                // Completing the deferred resumes whoever awaits the pending show; when none is
                // pending, nothing is completed.
                if (completableDeferred != null) {
                    completableDeferred.complete(Unit.INSTANCE);
                }

                // Clearing the field makes a repeated call complete nothing.
                interstitialController.pendingShow = null;
                // This path returns null, unlike the Unit returned for index 0.
                return null;
            }
        }
    }
}
