/*
 * Holds one shared config manager, created by Factories when the class is first initialized.
 */
package playback;

import common.Factories;

import config.SingularConfigManager;

public final class PlayerDefaults {
  public static final SingularConfigManager DEFAULT_CONFIG = Factories.newConfigManager();
}
