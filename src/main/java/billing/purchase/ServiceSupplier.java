/*
 * Kotlin Function0 whose invoke() builds a new object chosen by supplierId. It returns a
 * main-looper Handler for 0, an AdmobErrorMapper for 1 or 2, and an HTTP client derived from
 * HttpClientHolder's client for any other id.
 */
package billing.purchase;

import android.os.Handler;
import android.os.Looper;

import ads.admob3.AdmobErrorMapper;

import app.network.client.HttpClientHolder;

import kotlin.jvm.functions.Function0;

public final class ServiceSupplier implements Function0 {
    public final int supplierId;

    public static final ServiceSupplier mainHandlerSupplier = 
            new ServiceSupplier(0);
    public static final ServiceSupplier eventSupplier = 
            new ServiceSupplier(1);
    public static final ServiceSupplier eventSupplierAlt = 
            new ServiceSupplier(2);
    public static final ServiceSupplier timeoutSupplier = 
            new ServiceSupplier(3);

    public ServiceSupplier(final int supplierId) {
        this.supplierId = supplierId;
    }

    @Override
    public final Object invoke() {
        // Ids 1 and 2 behave the same. The default branch catches 3 as well as any unlisted id, so
        // a new id needs its own case placed above default.
        switch (supplierId) {
            case 0:
                return new Handler(Looper.getMainLooper());
            case 1:
            case 2:
                return new AdmobErrorMapper();
            default:
                // A fresh HTTP client with the shared client's settings: the shared timeout on
                // connect, read and write.
                return HttpClientHolder.INSTANCE.getClient().newBuilder().build();
        }
    }
}
