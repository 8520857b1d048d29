package ads.error.mapping;

import ads.admob2.ActivityLifecycleListener;

/**
 * Created on the first getInstance call and shared after that.
 */
public class SingletonAdapter extends ActivityLifecycleListener {
    public static SingletonAdapter instance;

    public static SingletonAdapter getInstance() {
        if (instance == null) {
            instance = new SingletonAdapter();
        }
        return instance;
    }
}
