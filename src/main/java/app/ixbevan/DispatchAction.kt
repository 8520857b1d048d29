/*
 * A zero-argument function object runs one of several unrelated actions, chosen by the opcode
 * given at construction, against an owner cast to the type that opcode expects. Each branch casts
 * owner without a check, so pairing an opcode with the wrong owner type throws ClassCastException
 * only when invoked. Results differ by branch: Unit for side-effect-only actions, and a value or
 * null for the others.
 */
package app.ixbevan

import android.content.res.Resources
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import app.ads.EnvironmentInfoImpl
import app.plugin.LoadableComponent
import app.selsanix.SelsaNixBindingImpl
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.authentication.AuthenticationDelegate
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment
import com.ixtenix.inventory.renderer2.common.FullscreenRendererActivity
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineHbRewardedAdapter
import com.ixtenix.talkingtomtimerush.R
import ads.admob.hb.AdMobHBRewardedAdapter
import ads.mobvista.MintegralInterstitial
import gamecenter.AuthenticatedGameCenter
import gamecenter.GameCenter
import networking.InventoryVersionInfo
import java.util.Objects
import java.util.ServiceLoader

/**
 * Implementing () -> Any? lets an instance be passed wherever such a lambda is expected, with the
 * work deferred until invoke.
 */
class DispatchAction(private val owner: Any, private val opcode: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (opcode) {
            0 -> {
                // The cast also smart-casts owner for the rest of the branch, which is how its
                // members become reachable.
                owner as IxbeVanBinder
                // Cancelled is sent before closed, the same order the show callback in
                // IxbeVanBinder uses.
                owner.engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
                owner.engineMessenger.sendMessage("NativeInterface", "SetIxbeVanClosed", "")
                Unit
            }
            3 -> {
                owner as EnvironmentInfoImpl
                owner.context.getString(R.string.felis_config_rest_id).let {
                    // An empty resource gives "Android", while a value such as "abc" gives
                    // "Android-abc".
                    if (it.isEmpty()) "Android" else "Android-$it"
                }
            }
            4 -> {
                owner as InventoryVersionInfo
                owner.context.resources.run {
                    // The string is looked up by name at runtime, so when it is absent the branch
                    // returns null instead of throwing.
                    val id = getIdentifier("o7inventory_implementation_version", "string", owner.context.packageName)
                    if (id != Resources.ID_NULL) getString(id) else null
                }
            }
            5 -> {
                owner as FragmentActivity
                // Fails with NullPointerException before any service is loaded if the activity has
                // no application context.
                Objects.requireNonNull(owner.applicationContext)
                val authenticationDelegate = AuthenticationDelegate.getInstance()
                // Exactly one game center implementation is expected on the class path
                val iterator = ServiceLoader.load(GameCenter::class.java, GameCenter::class.java.classLoader).iterator()
                val components = ArrayList<LoadableComponent>()
                while (iterator.hasNext()) {
                    // Each implementation is loaded with the activity before the count check, so
                    // every one found gets loaded even when the check below then throws.
                    val component = iterator.next() as LoadableComponent
                    component.load(owner)
                    components.add(component)
                }
                // More than one implementation throws, and none at all makes the branch return
                // null.
                if (components.size > 1) {
                    throw IllegalStateException(
                        "Multiple implementations available when expecting only one for: '${GameCenter::class.java.name}'"
                    )
                }
                // The single implementation, if any, is wrapped together with the delegate fetched
                // before loading.
                val gameCenter = components.firstOrNull() as GameCenter?
                gameCenter?.let { AuthenticatedGameCenter(authenticationDelegate, it) }
            }
            1 -> {
                owner as SelsaNixBindingImpl
                // Pushes the current button state of talbeVio into the binding's button.
                owner.updateTalbeVioButton(owner.inventory.talbeVio().buttonState())
                Unit
            }
            7 -> {
                owner as AdMobHBRewardedAdapter
                val adInfo = owner.adInfo
                // When several bidders match, lastOrNull picks the last one. It yields null when
                // adInfo, its bidders or a match is absent.
                adInfo?.bidders?.lastOrNull { it.matches(owner.adUnitName, owner) }
            }
            8 -> {
                owner as BidmachineHbRewardedAdapter
                val adInfo = owner.adInfo
                // Same bidder lookup as opcode 7, applied to the Bidmachine adapter.
                adInfo?.bidders?.lastOrNull { it.matches(owner.adUnitName, owner) }
            }
            9 -> {
                owner as MintegralInterstitial
                // Reports an error through the adapter's own callback and then returns null.
                owner.handleCallback(owner.requestTracker.createError(null, "Mobvista SDK not initialized."))
                null
            }
            2 -> {
                owner as MainActivity
                owner.runEngineOnResume()
            }
            6 -> {
                owner as ShowCaseFragment
                owner.binding.content()
            }
            else -> {
                // The else branch catches every opcode not listed above, including negative or
                // unexpected values.
                owner as FullscreenRendererActivity
                owner.findViewById<AppCompatImageView>(R.id.navidad_close_button)
            }
        }
    }
}
