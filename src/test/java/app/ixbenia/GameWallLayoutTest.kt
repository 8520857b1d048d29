/*
 * Feeds IxbeNiaLayoutBuilder a config, a list of layout settings and the wall's items, then reads
 * the rows it builds and the items it left unplaced. Placed items are removed from the builder's
 * list, and slots that nothing fills keep a null name. Offer (CP) items are held back until the
 * configured session count is reached. A video setting does not stop the build, but an icon
 * setting that finds no items ends the grid.
 */
package app.ixbenia

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.core.config.domain.LayoutSetting
import com.ixtenix.felis.core.config.domain.LayoutUnitType
import com.ixtenix.felis.core.config.domain.PriorityPlan
import com.ixtenix.felis.ixbenia.data.GWBaseData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The game wall's grid: config layout settings and the wall's items make rows of icon units. */
@RunWith(RobolectricTestRunner::class)
class GameWallLayoutTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Only the name and item type are set; these are all the builder is tested on here.
     */
    private fun item(name: String, type: GWBaseData.ItemType) = GWBaseData().apply { this.name = name; this.type = type }

    private fun icons(vararg plans: PriorityPlan) = LayoutSetting(LayoutUnitType.ICONS, plans.toList(), null)

    /**
     * The items are copied into a fresh ArrayList because the builder removes what it places, and
     * the tests read what remains.
     */
    private fun build(config: IxbeNiaConfig, vararg settings: LayoutSetting, items: List<GWBaseData>) =
        IxbeNiaLayoutBuilder(context, config, settings.toList(), ArrayList(items))

    @Test
    fun slotsAreFilledInPlanOrderAndTheRestStayFillers() {
        val builder = build(
            IxbeNiaConfig(), icons(PriorityPlan.MINI_GAME, PriorityPlan.CP),
            items = listOf(item("offer1", GWBaseData.ItemType.CP), item("offer2", GWBaseData.ItemType.CP), item("game", GWBaseData.ItemType.MINI_GAME))
        )

        // Portrait: one setting per row; a unit has gw_max_positions (4) slots.
        val row = builder.rows.single()
        // Worked case with plans MINI_GAME then CP and items offer1, offer2, game: "game" takes
        // slot 0, both CP items follow in list order, and slot 3 stays null.
        assertEquals(listOf("game", "offer1", "offer2", null), row.map { it.name })
        assertEquals(listOf(0, 1, 2), row.take(3).map { it.colIdx })
        assertTrue(row.take(3).all { it.rowIdx == 0 && it.unitTypeStr == "icon" })
        assertTrue(builder.items.isEmpty())
    }

    @Test
    fun offersWaitForTheConfiguredSession() {
        // No session counted yet, and offers need two.
        val builder = build(
            IxbeNiaConfig(minSession = 2), icons(PriorityPlan.CP, PriorityPlan.MINI_GAME),
            items = listOf(item("offer", GWBaseData.ItemType.CP), item("game", GWBaseData.ItemType.MINI_GAME))
        )

        // With minSession 2 the CP plan places nothing, so only "game" lands and three slots
        // remain fillers.
        assertEquals(listOf("game", null, null, null), builder.rows.single().map { it.name })
        assertEquals(listOf("offer"), builder.items.map { it.name })
    }

    @Test
    fun aVideoUnitKeepsBuildingButAnEmptyIconRowEndsTheGrid() {
        val builder = build(
            IxbeNiaConfig(),
            LayoutSetting(LayoutUnitType.VIDEO, emptyList(), null), icons(PriorityPlan.MINI_GAME), icons(PriorityPlan.MINI_GAME),
            items = listOf(item("game", GWBaseData.ItemType.MINI_GAME))
        )

        // The video setting adds no icon row, and the first icon setting takes the game. The
        // second icon setting finds nothing left, so the result is a single row.
        assertEquals(listOf(listOf("game", null, null, null)), builder.rows.map { row -> row.map { it.name } })
    }
}
