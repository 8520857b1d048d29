package app.webbridge;

public interface ReadyCallback {
    void onReady();
}
