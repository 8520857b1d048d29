package callbacks;

import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener;

/**
 * What a creative presenter (banner or video) reports to its renderer (ads/rtb/InventoryRenderer).
 * The MRAID and VAST renderers (mraid.Renderer) report under O7InventoryRendererListener's names:
 * loaded is ready, a load failure fails the ad, a show failure is a message (not a failure), and a
 * close with an error is a close.
 */
public interface PresenterListener extends O7InventoryRendererListener {
    void onFailed(String message);

    void onMessage(String message);

    void onReady();

    void onClicked();

    void onClosed();

    void onCompleted();

    void onShown();

    @Override
    default void onLoaded() {
        onReady();
    }

    @Override
    default void onLoadFailed(String error) {
        onFailed(error);
    }

    @Override
    default void onShowFailed(String error) {
        onMessage(error);
    }

    @Override
    default void onClosedWithError(String errorCode, String errorMessage) {
        onClosed();
    }
}
