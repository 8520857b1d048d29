/*
 * Returns the BillingFacade singleton once ActivityModule.INSTANCE is confirmed non-null; no
 * lookup or further check is made.
 */
package app.injection3;

import com.ixtenix.felis.billing.api.BillingFacade;

import app.ixbenia.Factory;

import java.util.Objects;

public final class BillingApiProviderFactory implements Factory {
  @Override
  public Object get() {
    Objects.requireNonNull(ActivityModule.INSTANCE);
    return BillingFacade.INSTANCE;
  }

  public static final class BillingApiProviderHolder {
    public static final BillingApiProviderFactory instance = new BillingApiProviderFactory();
  }
}
