package inmobi;

import ads.admob2.ActivityLifecycleListener;

public class InMobiSingleton extends ActivityLifecycleListener {

    public static InMobiSingleton instance;

    public InMobiSingleton() {

    }

    /**
     * Lazily created on first call; later calls return the same object.
     */
    public static InMobiSingleton getInstance() {
        if (instance == null) {
            instance = new InMobiSingleton();
        }
        return instance;
    }
}
