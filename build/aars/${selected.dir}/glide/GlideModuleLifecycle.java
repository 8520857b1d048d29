package glide;

/**
 * Contract for classes created by name through GlideModuleLoader.
 */
@Deprecated
public interface GlideModuleLifecycle {

  void setup();

  void teardown();
}
