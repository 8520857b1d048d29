package app.util;

/**
 * Base of ConfigEvent's config holder: it keeps only the kind its subclass is built with.
 */
public class MiscUtils {
    public final int kind;

    public MiscUtils(int kind) {
        this.kind = kind;
    }

    /** The owner's coroutine scope (an activity's), cancelled when it is destroyed. */
    public static androidx.lifecycle.LifecycleCoroutineScope lifecycleScope(androidx.lifecycle.LifecycleOwner owner) {
        return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner);
    }

    /**
     * A banner unit's display cache over its result store (the mediation graph's banner state
     * factories); the name is the one a null store is reported under.
     */
    public static banner.ads.BannerAdCache createWrapper(ads.results.AdUnitResultStore store, String name,
                                                        ads.results.AdUnitResultStore unitStore) {
        return new banner.ads.BannerAdCache(java.util.Objects.requireNonNull(store, name));
    }

    /** An immutable set holding only the given value (a network's single supported API id, ...). */
    public static <T> java.util.Set<T> singletonSet(T value) {
        return java.util.Collections.singleton(value);
    }

    /**
     * The ad adapters registered with the service loader (META-INF/services/app.adapter.AdAdapter2),
     * created lazily while iterating; the inventory initializer picks the mediation engine among them.
     */
    public static java.util.Iterator<app.adapter.AdAdapter2> loadServices() {
        return java.util.ServiceLoader.load(app.adapter.AdAdapter2.class, app.adapter.AdAdapter2.class.getClassLoader())
                .iterator();
    }
}
