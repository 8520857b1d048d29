/*
 * Assembles the init request body as a map with string keys, and also keeps the installed apps and
 * both consent maps as fields for direct reading.
 */
package app.rtb;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class InitRequestParams extends HashMap<String, Object> {

    public final Map gdprConsents;
    public final Map lgpdConsents;
    public final List installedApps;

    public InitRequestParams(
        List installedApps,
        String uid,
        boolean isIapEnabled,
        boolean isAfEnabled,
        Integer deviceTotalMemory,
        String o7AppId,
        String platform,
        String levelVersion,
        Map gdprConsents,
        Map lgpdConsents,
        Long sessionIndex,
        LinkedHashMap bsvAs,
        LinkedHashMap bsbAs
    ) {
        this.installedApps = installedApps;
        this.gdprConsents = gdprConsents;
        this.lgpdConsents = lgpdConsents;

        // These keys are always written, even when the value is null, since HashMap accepts null
        // values.
        this.put("installedapps", installedApps);
        this.put("uid", uid);
        // A flag appears only when true, and always as 1; a false flag leaves the key out instead
        // of writing 0.
        if (isIapEnabled) {
            this.put("iap", 1);
        }
        if (isAfEnabled) {
            this.put("af", 1);
        }
        this.put("deviceTotalMemory", deviceTotalMemory);
        this.put("o7AppId", o7AppId);
        this.put("platform", platform);
        this.put("lv", levelVersion);

        // Optional entries are added only when non-null, so a reader must treat a missing key as
        // not given.
        if (gdprConsents != null) {
            this.put("gdprconsents", gdprConsents);
        }

        if (lgpdConsents != null) {
            this.put("lgpdconsents", lgpdConsents);
        }

        if (sessionIndex != null) {
            // The session index is stored as text, so 42L becomes "42".
            this.put("sI", sessionIndex.toString());
        }

        if (bsvAs != null) {
            this.put("bSVAs", bsvAs);
        }

        if (bsbAs != null) {
            this.put("bSBAs", bsbAs);
        }
    }
}
