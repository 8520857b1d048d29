/*
 * Turns layout settings and a pool of items into rows of positioned items, all inside the
 * constructor. Settings are grouped into rows of one or two depending on orientation. Each ICONS
 * setting becomes a unit of fixed slots, filled by trying the setting's priority plans in order
 * and taking the first matching item from the pool. Placed items are stamped with their position
 * and removed from the shared items list, so the caller's list is consumed as rows are built.
 * Building stops at the first row that gets no items and holds no non-ICONS setting.
 */
package app.ixbenia;

import android.content.Context;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.core.config.domain.LayoutSetting;
import com.ixtenix.felis.core.config.domain.LayoutUnitType;
import com.ixtenix.felis.core.config.domain.PriorityPlan;
import com.ixtenix.felis.ixbenia.data.GWBaseData;
import com.ixtenix.talkingtomtimerush.R;

import java.util.ArrayList;
import java.util.List;

import quatatix.IxbeNiaUtils;
import org.slf4j.Marker;

public class IxbeNiaLayoutBuilder {
    public Context context;
    public List<LayoutSetting> settings;
    /**
     * Output: each inner list is one row, holding the items of its one or two units in setting
     * order.
     */
    public ArrayList<ArrayList<GWBaseData>> rows;
    public IxbeNiaConfig config;
    /**
     * This is the same list object the caller passed in; placed items are removed from it, so
     * later units only see what is left.
     */
    public ArrayList<GWBaseData> items;

    public IxbeNiaLayoutBuilder(Context context, IxbeNiaConfig config, List<LayoutSetting> settings, ArrayList<GWBaseData> items) {
        this.context = context;
        this.config = config;
        this.settings = settings;
        this.items = items;
        this.rows = new ArrayList<>();
        // unused read of the utilities' log marker
        Marker marker = IxbeNiaUtils.logMarker;

        // Portrait gives one setting per row, otherwise two. With 3 settings in landscape, the
        // outer loop builds a row from indices 0 and 1, then one from index 2.
        int numOfColumns = context.getResources().getBoolean(R.bool.is_portrait) ? 1 : 2;

        for (int i = 0; i < settings.size(); i += numOfColumns) {
            ArrayList<GWBaseData> row = new ArrayList<>();
            boolean isConfigUnit = false;
            for (int iRow = 0; iRow < numOfColumns; iRow++) {
                if (i + iRow < settings.size()) {
                    LayoutSetting setting = settings.get(i + iRow);
                    if (setting.unitType == LayoutUnitType.ICONS) {
                        // Once the pool is empty, ICONS settings contribute nothing, which can
                        // leave the row empty and end the build.
                        if (items.size() > 0) {
                            List<PriorityPlan> priorities = setting.priorityPlans;
                            ArrayList<GWBaseData> unit = new ArrayList<>();
                            // Pre-fills the unit with blank items so that unit.set(k, item) has a
                            // slot at each index; blanks without a name count as fillers below.
                            for (int iC = 0; iC < this.context.getResources().getInteger(R.integer.gw_max_positions); iC++) {
                                unit.add(iC, new GWBaseData());
                            }

                            int len = unit.size();
                            for (int k = 0; k < len; k++) {
                                // Plans are tried in list order, and the first one that finds an
                                // item fills slot k; a plan with no matching item left falls
                                // through to the next.
                                for (int step = 0; step < priorities.size(); step++) {
                                    PriorityPlan plan = priorities.get(step);
                                    boolean itemFound = false;
                                    // load app
                                    if (plan.equals(PriorityPlan.APP) && this.config.minSession <= IxbeNiaUtils.getIxbeNiaSession(this.context)) {
                                        for (GWBaseData data : items) {
                                            if (data.getType() == GWBaseData.ItemType.APP && items.contains(data)) {
                                                itemFound = true;
                                                final GWBaseData dataItem = data;
                                                // populate unit
                                                GWBaseData item = placeItem(dataItem, k, i + iRow);
                                                unit.set(k, item);

                                                // Removing during the for-each works only because
                                                // the break follows at once; iterating further would
                                                // make the ArrayList iterator throw
                                                // ConcurrentModificationException. The removal also
                                                // keeps one item from filling two slots.
                                                this.items.remove(dataItem);
                                                break;
                                            }
                                        }
                                    // load cp
                                    } else if (plan.equals(PriorityPlan.CP) && this.config.minSession <= IxbeNiaUtils.getIxbeNiaSession(this.context)) {
                                        for (GWBaseData data : items) {
                                            if (data.getType() == GWBaseData.ItemType.CP && items.contains(data)) {
                                                itemFound = true;
                                                final GWBaseData dataItem = data;
                                                // populate unit
                                                GWBaseData item = placeItem(dataItem, k, i + iRow);
                                                unit.set(k, item);

                                                this.items.remove(dataItem);
                                                break;
                                            }
                                        }
                                    // load mini game
                                    } else if (plan.equals(PriorityPlan.MINI_GAME)) {
                                        for (GWBaseData data : items) {
                                            if (data.getType() == GWBaseData.ItemType.MINI_GAME && items.contains(data)) {
                                                itemFound = true;
                                                final GWBaseData dataItem = data;
                                                // populate unit
                                                GWBaseData item = placeItem(dataItem, k, i + iRow);
                                                unit.set(k, item);

                                                this.items.remove(dataItem);
                                                break;
                                            }
                                        }
                                    }
                                    if (itemFound) {
                                        break;
                                    }
                                }
                            }

                            // empty the unit if it only contains filler items
                            ArrayList<GWBaseData> fillers = new ArrayList<>();
                            boolean onlyFillers = true;

                            for (int iF = 0; iF < unit.size(); iF++) {
                                if (unit.get(iF).getName() == null) {
                                    fillers.add(unit.get(iF));
                                } else {
                                    onlyFillers = false;
                                }
                            }
                            // A unit with at least one placed item keeps its blank fillers, so
                            // slot indices line up with the colIdx values set by placeItem.
                            if (onlyFillers) {
                                unit.removeAll(fillers);
                            }
                            // add unit to the row
                            row.addAll(unit);
                        }
                    } else {
                        // Non-ICONS settings add no items, but they keep an otherwise empty row
                        // from ending the build.
                        isConfigUnit = true;
                    }
                } else {
                    // The last group can be shorter than numOfColumns when settings.size() is not
                    // a multiple of it.
                    break;
                }
            }
            // if row contains any populated units add row to rows array
            if (!row.isEmpty()) {
                this.rows.add(row);
            } else {
                // if the row was not created by GW items but contains a config unit,
                // we go on with the next row. Otherwise, we have nothing to add
                // to the layout and we break out of the loop
                if (!isConfigUnit) {
                    break;
                }
            }
        }
    }

    /**
     * Mutates and returns the same item. The column is its slot k within the unit, and the row is
     * the setting's index in settings, not its index in rows. The "icon" unit type string is what
     * the scroll listener later reports.
     */
    public final GWBaseData placeItem(GWBaseData dataItem, int colIdx, int rowIdx) {
        dataItem.setRowIdx(rowIdx);
        dataItem.setColIdx(colIdx);
        dataItem.setUnitId(dataItem.getUnitId());
        dataItem.setUnitTypeStr("icon");
        return dataItem;
    }
}
