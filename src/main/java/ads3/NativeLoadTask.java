/*
 * Deferred native load run as a Kotlin Function0. invoke asks the stored AdmobAdLoader to load
 * with the activity's application context, the placement, the request and the adapter's listener,
 * then returns null.
 */
package ads3;

import android.app.Activity;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

public final class NativeLoadTask implements Function0 {
    public final AdmobNativeAdapter adapter;
    public final AdmobAdLoader loader;
    public final Activity activity;
    public final String placement;
    public final AdManagerAdRequest request;

    @Override
    public final Object invoke() {
        Objects.requireNonNull(this.adapter);
        // nativeLoadedListener is read when invoke runs, not when the task is built, so the
        // adapter must set it first.
        this.loader.loadNativeAd(this.activity.getApplicationContext(), this.placement, this.adapter.nativeLoadedListener, this.request);
        return null;
    }

    public NativeLoadTask(AdmobNativeAdapter adapter, AdmobAdLoader admobAdLoader, Activity activity, String str, AdManagerAdRequest adManagerAdRequest) {
        this.adapter = adapter;
        this.loader = admobAdLoader;
        this.activity = activity;
        this.placement = str;
        this.request = adManagerAdRequest;
    }
}
