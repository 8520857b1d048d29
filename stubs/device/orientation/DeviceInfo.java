// Stand-in for the player SDK's device details (device.orientation.DeviceInfo; no file of the tree
// holds it): device/orientation/DeviceInfoCollector fills it, and app/setup/PlayerFactory hands the
// same object to app/player/control/PluginComponents and PlayerPresenter as their orientation helper,
// so it is one (extends OrientationHelper). Fields as the collector sets them.
package device.orientation;

public class DeviceInfo extends OrientationHelper {
    public String appName;
    public String packageName;
    public String sdkVersion;
    public String model;
    public boolean captionsEnabled;
    public boolean touchExplorationEnabled;
    public String codecNames;
    public int deviceType;
}
