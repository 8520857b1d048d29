package app.ads

import app.time.DeviceTimeImpl
import com.ixtenix.felis.core.networking.cache.StorageCacheImpl
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import app.ads.overlay.AppServices
import ads.admob3.AdmobIbaConfigurator
import ads.admob3.AdmobInterstitialAdapter
import ads.AdErrorMapper
import ads.AdxBannerAdapter
import app.mobvista.MintegralBanner
import app.media.util2.AppUtils
import ads.adapter.BaseAdAdapter
import mraid.JsCommand
import navigation.NavigationFactory
import java.util.LinkedHashSet

/**
 * kind selects the branch, and target must match the type that branch casts to. Any kind above 8
 * is treated as a JsCommand.
 */
class DelegateFunction(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val env = target as EnvironmentInfoImpl
                return env.locale.getValue().toLanguageTag()
            }
            1 -> {
                val fileCache = target as StorageCacheImpl
                // Keeps the sorted order and drops duplicate names.
                val fileNames = LinkedHashSet<String>()
                // listFiles gives null when the directory is missing or unreadable, and then an
                // empty set is returned.
                val files = fileCache.dir.get().listFiles()
                
                if (files != null) {
                    // Sorting is only needed when there is more than one file.
                    if (files.size > 1) {
                        files.sortBy { it.lastModified() }
                    }
                    
                    for (file in files) {
                        val name = file.getName()
                        // Skip the metadata file and unfinished downloads
                        if (name == "StorageCacheMetadata") continue
                        if (name.endsWith(".temp")) continue
                        
                        // Adds to the existing totalSize. Only files that are kept in the set are
                        // counted.
                        fileCache.totalSize += file.length()
                        fileNames.add(name)
                    }
                }
                return fileNames
            }
            2 -> {
                val source = target as DeviceTimeImpl
                // The boot_count setting is read only on API 24 and above, and older releases get
                // 0. Without a default, getInt throws Settings.SettingNotFoundException when the
                // setting is absent.
                return if (Build.VERSION.SDK_INT >= 24) {
                    Settings.Global.getInt(source.context.getContentResolver(), "boot_count")
                } else 0
            }
            3 -> {
                // The activity's navigation, built by the wired factory (the same graph: route
                // resolver, result dispatcher, screen capture when enabled, main scope).
                return NavigationFactory(target as FragmentActivity)()
            }
            4 -> {
                val adapter = target as AdmobInterstitialAdapter
                // This and the next branch build the same configurator with the "AdMob" label,
                // from an adapter's services or from services directly.
                return AdmobIbaConfigurator(adapter.appServices, "AdMob")
            }
            5 -> {
                val services = target as AppServices
                return AdmobIbaConfigurator(services, "AdMob")
            }
            6 -> {
                val adapter = target as AdxBannerAdapter
                // The failure is reported with the error code "0" as a string, and the branch
                // returns null (the wired Ad Manager banner, as DelegatingInvoker case 1).
                adapter.runWithEvent(AdErrorMapper.toLoadError(0.toString(), "Adx was not initialized"))
                return null
            }
            7 -> {
                val banner = target as MintegralBanner
                // The Mobvista SDK did not start: the not-initialized load error, as the other
                // Mintegral adapters report it. The branch returns null.
                banner.runWithEvent(AppUtils.notInitializedError())
                return null
            }
            8 -> {
                // The adapter's winning bid: the last eligible notification of its selection state.
                val adapter = target as BaseAdAdapter
                return adapter.response?.let { kotlin.jvm.internal.g_2.p(it, adapter) }
            }
            else -> {
                val command = target as JsCommand
                // Parse the query part of the command into key/value pairs
                val parts = command.url.substringAfter("?").split("&")
                // associate keeps the last pair for each key, so a repeated key overwrites earlier
                // values.
                val parsed = parts.associate { part ->
                    val pair = part.split("=", limit = 2)
                    pair.first() to pair.last()
                }
                return parsed
            }
        }
    }
}
