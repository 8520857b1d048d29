package settings;

import java.util.EnumSet;
import java.util.Set;

import playback.ControlType;

/**
 * The control types that app/ui/controls/ControlsRegistry.applyConfig passes over (their
 * presenters get no config). No file names a type it holds, so it starts empty.
 */
public final class ExcludedControls {
    public static final Set<ControlType> types = EnumSet.noneOf(ControlType.class);

    private ExcludedControls() {
    }
}
