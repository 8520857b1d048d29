/*
 * Supplies a newly constructed Component on each get call, reachable through the shared
 * Holder.INSTANCE.
 */
package app.compliance.factory;

public final class ComponentProvider implements binding.ObjectFactory {
  @Override
  public Object get() {
    return new Component();
  }

  public static final class Holder {
    public static final ComponentProvider INSTANCE = new ComponentProvider();
  }
}
