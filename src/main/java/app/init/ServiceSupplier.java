/*
 * Supplies one of three objects each time invoke is called, chosen by the kind fixed at
 * construction; the three static instances cover kinds 0, 1 and 2.
 */
package app.init;

import com.ixtenix.felis.inventory.nat.NativeInventory;

import kotlin.jvm.functions.Function0;

import named.NamedInstances;

import org.slf4j.LoggerFactory;

import yv.k_2;

public final class ServiceSupplier implements Function0 {
    public final int kind;
    public static final ServiceSupplier LOGGER = new ServiceSupplier(0);
    public static final ServiceSupplier INVENTORY = new ServiceSupplier(1);
    public static final ServiceSupplier AD_SELECTION_ERROR = new ServiceSupplier(2);

    public ServiceSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                k_2 lazy = LoggerHolder.logger;
                return LoggerFactory.getLogger("felis");
            }

            case 1 -> {
                return NativeInventory.DefaultImpls.defaultInstance();
            }

            // Every kind other than 0 and 1 ends here, so kind 2 and any unexpected value both
            // yield the "ad-selection-start-failed" named instance.
            default -> {
                return NamedInstances.create("ad-selection-start-failed");
            }
        }
    }
}
