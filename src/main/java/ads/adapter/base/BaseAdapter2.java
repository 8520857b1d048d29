/*
 * Gives adapters a fixed format id and version info. Both are set once in the constructor and
 * returned by final getters that subclasses cannot override.
 */
package ads.adapter.base;

import androidx.annotation.NonNull;

import versions.Version;

abstract public class BaseAdapter2 implements MediationAdapter {

    public final int formatId;
    @NonNull
    public final Version versionInfo;

    public BaseAdapter2(int formatId, @NonNull Version versionInfo) {
        this.formatId = formatId;
        this.versionInfo = versionInfo;
    }

    @Override
    public final int getFormatId() {
        return formatId;
    }

    @NonNull
    @Override
    public final Version getVersionInfo() {
        return versionInfo;
    }
}
