/*
 * Public state for a grid layout of GWBaseData items: activity, layout settings, items, config and
 * rows. The only behaviour is the static assignIconPosition.
 */
package ixbenia;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.core.config.domain.LayoutSetting;
import com.ixtenix.felis.ixbenia.data.GWBaseData;

import java.util.ArrayList;
import java.util.List;

public final class IxbeNiaLayoutBuilder {
    public FragmentActivity activity;
    public List<LayoutSetting> layoutSettings;
    public ArrayList<GWBaseData> items;
    public IxbeNiaConfig config;
    public ArrayList<ArrayList<GWBaseData>> rows;

    /**
     * Takes the column before the row, and stores both on the data. The unit id is written back
     * unchanged, and the unit type becomes "icon".
     */
    public static void assignIconPosition(GWBaseData data, int column, int row) {
        data.setRowIdx(row);
        data.setColIdx(column);
        data.setUnitId(data.getUnitId());
        data.setUnitTypeStr("icon");
    }
}
