package ads.request;

/**
 * The device details an AppInfoProvider hands out; no caller reads a member of it.
 */
public interface DeviceInfo {
}
