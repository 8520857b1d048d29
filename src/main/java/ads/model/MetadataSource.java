/*
 * Lookups of metadata and settings by ad format, plus whether metadata is enabled and the current
 * consent region and age-check state.
 */
package ads.model;

import app.ads.model.AgeCheckState;
import app.ads.model.AgeInfo;
import app.ads.model.ConsentRegion;
import app.ads.model.SettingsEntry;

public interface MetadataSource {

    public AgeInfo getFormatMeta(String format);

    public boolean isEnabled();

    public boolean isSupported(String adFormat);

    public ConsentRegion getNetworkMeta();

    public AgeCheckState getCreativeMeta();

    public SettingsEntry getFormat(String s);
}
