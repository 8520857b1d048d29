/*
 * Gathers several unrelated value builders behind one function object: invoke casts owner to the
 * type its case expects and derives a value from it. Indexes 0 to 4 are fixed cases, and any other
 * index runs owner as a Callable.
 */
package app.data

import android.content.UriMatcher
import androidx.lifecycle.ViewModelProvider
import externallinks.ViewModelFactory
import com.ixtenix.felis.core.info.CommonDataContentProvider
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerViewModel
import com.ixtenix.talkingtomtimerush.R
import app.ads.EnvironmentInfoImpl
import app.inventory.InventoryImpl
import app.selsanix.SelsaNixLambda
import java.util.concurrent.Callable

/**
 * Runs one of several owner-bound actions, selected by [caseIndex].
 */
class SwitchedFunction(val owner: Any, val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                val complianceRepository = owner as ComplianceRepository
                return complianceRepository.dataSource.load()
            }
            1 -> {
                val commonDataContentProvider = owner as CommonDataContentProvider
                // getContext() is null until the provider is attached, so this must run after that
                // or !! throws.
                val context = commonDataContentProvider.getContext()!!
                val packageName = context.getPackageName()
                val authority = CommonDataContentProvider.getAuthority(packageName)

                // match returns -1 for unregistered URIs, 1 for "data" and 2 for "data/#", such as
                // data/42.
                val uriMatcher = UriMatcher(-1)
                uriMatcher.addURI(
                    authority,
                    "data",
                    1
                )
                uriMatcher.addURI(
                    authority,
                    "data/#",
                    2
                )

                return uriMatcher
            }
            2 -> {
                val environmentInfoImpl = owner as EnvironmentInfoImpl
                // Gives the form name/sdk (bundle; platform; ...) (gzip).
                return "${environmentInfoImpl.context.getString(R.string.felis_app_name_compact)}/${environmentInfoImpl.getSdkName()} (${environmentInfoImpl.getBundleId()}; ${environmentInfoImpl.platform}; 29.1.0-cuid) (gzip)"
            }
            3 -> {
                val inventoryImpl = owner as InventoryImpl
                // Null appConfig yields null without calling onPause.
                return inventoryImpl.appConfig?.onPause(inventoryImpl.activity)
            }
            4 -> {
                val playerFragment = owner as PlayerFragment
                // A fragment-scoped provider returns the same PlayerViewModel on repeated calls.
                return ViewModelProvider(playerFragment, ViewModelFactory(SelsaNixLambda(playerFragment, 3))).get(
                    PlayerViewModel::class.java
                )

            }
            else -> {
                // A non-Callable owner throws ClassCastException here.
                return (owner as Callable<Any?>).call()
            }
        }
    }
}
