package callbacks;

/**
 * What a creative presenter (banner or video) reports to its renderer (ads/rtb/InventoryRenderer).
 */
public interface PresenterListener {
    void onFailed(String message);

    void onMessage(String message);

    void onReady();

    void onClicked();

    void onClosed();

    void onCompleted();

    void onShown();
}
