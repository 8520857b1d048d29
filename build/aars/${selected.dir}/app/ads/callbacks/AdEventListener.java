package app.ads.callbacks;

/**
 * Callbacks for one ad's lifecycle; onFailed and onMessage carry a text description.
 */
public interface AdEventListener {

    void onReady();

    void onFailed(String error);

    void onShown();

    void onClosed();

    void onClicked();

    void onCompleted();

    void onMessage(String msg);

}
