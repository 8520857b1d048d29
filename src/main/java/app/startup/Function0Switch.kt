/*
 * Dispatches on id to one of eleven fixed actions, casting the stored owner to the type each
 * branch expects and returning that branch's value. The constructor fixes both values, so a given
 * instance always does the same thing. A null owner or one of the wrong type makes the cast throw.
 * Ids 0 to 9 have their own branches; any other id produces the VAST renderer's list of page
 * scripts.
 */
package app.startup

import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import ads.admob3.AdmobBannerAdapter
import ads.admob3.AdmobNativeAdapter
import ads.admob.hb.AdMobHbInterstitialAdapter
import app.ServiceLocator
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl
import com.ixtenix.talkingtomtimerush.R
import app.ads.EnvironmentInfoImpl
import app.providers.VideoGalleryComponent
import app.imageloader.NoOpPicassoCache
import ads.rtb.RtbHtmlAd
import app.di2.ScopedDependencies
import app.ads.init.SplashAdController
import app.ads.init.LorneTiaLog
import util.getPackageInfoCompat
import app.zenvavex.VastActivityContent
import app.zenvavex.VastInventoryRenderer
import java.lang.ref.WeakReference
import java.util.Calendar

internal class Function0Switch(private val owner: Any?, private val id: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (id) {
            0 -> (owner as IxbeNiaBindingImpl).ixbeNia?.hide()
            // The owner is a dagger.Lazy whose value is the preferences object, and apply returns
            // that same object after the check. The stored int holds a day of the month, with -1
            // when missing: stored 14 and today 15 stores 15 and resets the wasted total to 0,
            // while a second call on the 15th changes nothing.
            1 -> ((owner as dagger.Lazy<*>).get() as SharedPreferences).apply {
                val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                if (day != getInt("PurchaseGuard.currentMonth", -1)) {
                    edit {
                        putInt("PurchaseGuard.currentMonth", day)
                        putFloat("PurchaseGuard.wasted", 0F)
                    }
                }
            }
            // Returns the version name of the package appId; a package the manager cannot find
            // gives an empty string.
            2 -> (owner as EnvironmentInfoImpl).run {
                try {
                    context.packageManager
                            .getPackageInfoCompat(appId)
                            .versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    ""
                }
            }
            3 -> (owner as SplashAdController).run {
                LorneTiaLog.log("Splash ad load fail")
                // The pending deferred is completed once and then cleared, so a later failure
                // finds null and completes nothing.
                showDeferred?.run {
                    complete(Unit)
                    showDeferred = null
                }
                Unit
            }
            4 -> (owner as FragmentActivity).run {
                // The scoped dependencies are bound to this activity, and the component is built
                // with a cache that does nothing.
                val scopedDependencies = ScopedDependencies(ServiceLocator.INSTANCE, this)
                val serviceLocator = ServiceLocator.INSTANCE
                VideoGalleryComponent(NoOpPicassoCache(), serviceLocator, scopedDependencies, this)
            }
            // The adapter is held only through a WeakReference, so the callback does not keep it
            // reachable.
            5 -> AdmobBannerAdapter.WeakBannerCallback(WeakReference(owner as AdmobBannerAdapter))
            6 -> AdmobNativeAdapter.NativeAdListener(WeakReference(owner as AdmobNativeAdapter))
            // Returns the last bidder that matches, or null when adInfo, bidders or a match is
            // missing.
            7 -> (owner as AdMobHbInterstitialAdapter).run {
                adInfo?.bidders?.findLast { it.matches(adUnitName, this) }
            }
            // True only for the exact type id "video".
            8 -> (owner as RtbHtmlAd).adTypeId == "video"
            // findViewById returns null if the sound button is not in the activity's current
            // layout.
            9 -> (owner as VastActivityContent).run { activity.findViewById<AppCompatImageView>(R.id.navidad_sound_button) }
            else -> (owner as VastInventoryRenderer).run {
                // The scripts form an ordered list. The second one puts the Kotlin result of
                // fitToScreenHeight == true into its condition, so a null setting acts as false.
                // It creates the style element with id navidad that the third script then looks up
                // to swap '00' for the screen height.
                listOf(
                        "javascript:(function() {var meta = document.createElement('meta'); meta.setAttribute('name', 'viewport'); meta.setAttribute('content', 'width=device-width, initial-scale=1.0'); document.getElementsByTagName('head')[0].appendChild(meta);})();",
                        "javascript:(function() {var style = document.createElement(\"style\");style.id='navidad';style.type = \"text/css\";" +
                                "if (${settings.fitToScreenHeight == true}) { style.innerHTML = \"img { width: auto !important; height: 00px !important;position: relative;left: 50%;transform: translate(-50%, 0%);\";} else {style.innerHTML = \"img {max-width: 100%;height: auto;display: block;margin: 0 auto;max-width: 100%;}}\";}document.getElementsByTagName(\"head\")[0].appendChild(style);})();",
                        "javascript:(function() {var styleElement = document.getElementById('navidad'); var height = screen.height ;var cssRules = styleElement.textContent;var updatedCssRules = cssRules.replace('00', height); styleElement.textContent = updatedCssRules; })();",
                        "javascript:document.body.style.margin='0'; document.body.style.padding='0'; document.body.style.background='black';")
            }
        }
    }
}
