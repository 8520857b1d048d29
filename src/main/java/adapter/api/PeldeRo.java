/*
 * Callback contract for one ad's life: loaded, shown, clicked, closed, load and show errors,
 * pause, resume, extras and destroy.
 */
package adapter.api;

import java.util.Map;

import adapter.error.AdError2;
import ads.error.AdErrorInfo;

public interface PeldeRo {
    void onLoaded();
    void onShown();
    void onClicked();
    void onClosed();
    void onError(AdError2 error);
    void onShowError(AdErrorInfo error);
    void onPause();
    void onResume();
    void setExtras(Map<String, Object> extras);
    void onDestroy();
}
