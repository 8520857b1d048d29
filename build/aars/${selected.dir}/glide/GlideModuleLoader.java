package glide;

import java.lang.reflect.InvocationTargetException;

/** Instantiates {@link GlideModuleLifecycle} implementations by class name. */
@Deprecated
public final class GlideModuleLoader {

  /**
   * Class.forName also initializes the class. The class needs an accessible no-argument
   * constructor, and a wrong type ends in RuntimeException rather than a cast failure.
   */
  public static GlideModuleLifecycle instantiateModule(String s) {
    Class<?> clazz;

    try {
      clazz = Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
    }

    Object module;

    try {
      module = clazz.getDeclaredConstructor().newInstance();
    } catch (InstantiationException e) {
      // Never reached, since throwInstantiationError always throws; the throw keeps module
      // definitely assigned.
      throwInstantiationError(clazz, e);
      throw null;
    } catch (IllegalAccessException e) {
      throwInstantiationError(clazz, e);
      throw null;
    } catch (NoSuchMethodException e) {
      throwInstantiationError(clazz, e);
      throw null;
    } catch (InvocationTargetException e) {
      throwInstantiationError(clazz, e);
      throw null;
    }

    if (!(module instanceof GlideModuleLifecycle)) {
      throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
    }

    return (GlideModuleLifecycle) module;
  }

  /**
   * Always throws and keeps the reflective cause attached.
   */
  public static void throwInstantiationError(Class<?> clazz, ReflectiveOperationException e) {
    throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
  }
}
