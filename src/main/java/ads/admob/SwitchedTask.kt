/*
 * A no-argument thunk that runs one of many unrelated actions, chosen by its construction id. Ids
 * 0 to 16 each have their own branch, and any other id reaches the final branch. Depending on the
 * branch, it returns null, Unit or a computed value, such as a view model, a map or a reflective
 * Method. The captured receiver is cast to the type the branch needs, so a mismatched pairing
 * throws at the cast.
 */
package ads.admob

import ads.AdErrorMapper

import androidx.lifecycle.ViewModelProvider
import app.common.ViewModelFactory
import app.ixbevan.IxbeVanBinder
import app.factories.SelsaNixBindingImpl
import app.fullscreen2.CallbackSender
import app.ixbenia.provider.StorageCacheMetadata
import app.largescreen.DelegatingInvoker
import app.loadingscreen.FelisLoadingScreenBinding
import app.renderer.VastRenderer
import app.videogallery2.BaseVideoGalleryFragment
import app.advertising.HuaweiAdvertisingIdRetriever
import app.ads.EnvironmentInfoImpl
import ads.AdxNativeAdapter
import ads.adapter.BaseAdAdapter
import ads.providers.VideoGalleryComponent2
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.userstate.UserStateImpl
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaViewModel
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistViewModel
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.talkingtomtimerush.R
import compliance.core.Logger2
import kotlin.jvm.internal.g_2
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class SwitchedTask(val receiver: Any?, val id: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val _this = receiver
        when (id) {
            // No class of this id (a show-case factory handing its scope on) is in the tree, and
            // nothing creates it: it yields null.
            0 -> return null
            1 -> {
                _this as AdxNativeAdapter
                // This reports a load error with code "0" through runWithEvent, then returns null
                // rather than Unit.
                _this.runWithEvent(
                    AdErrorMapper.toLoadError(
                        0.toString(),
                        "Adx was not initialized"
                    )
                )
                return null
            }
            2 -> {
                _this as IxbeVanBinder
                // Two messages go out in this order: first the dialog-cancel notice, then the
                // closed notice.
                val sender = _this.engineMessenger
                sender.sendMessage(
                    "NativeInterface",
                    "_NativeDialogCancelled",
                    ""
                )
                sender.sendMessage(
                    "NativeInterface",
                    "SetIxbeVanClosed",
                    ""
                )
                return Unit
            }
            3 -> {
                _this as BaseVideoGalleryFragment<*, *>
                val activity = _this.requireActivity()
                // The gallery component of the activity, built by SwitchSupplier kind 4 on first use.
                val componentFactory = SwitchSupplier(activity, 4) as () -> VideoGalleryComponent2
                // The activity is passed along with the factory, so fragments of the same activity
                // ask the holder for the same component.
                return VideoGalleryComponent2.componentHolder.getOrCreate(
                    activity,
                    componentFactory
                )
            }
            4 -> {
                _this as FelisLoadingScreenBinding
                // If loadingScreen is null, nothing happens.
                _this.loadingScreen
                    ?.hide()
                return Unit
            }
            5 -> {
                _this as AdAdapterConfig
                // A null at any link, or an empty impressions list, yields an empty map, so
                // callers never receive null.
                return _this.ext
                    ?.openRtbRequest
                    ?.impressions
                    ?.firstOrNull()
                    ?.ext
                    ?: emptyMap<String, Any>()
            }
            6 -> {
                _this as BaseAdAdapter
                // The adapter's winning bid; null when there is no response yet.
                return _this.response?.let { response ->
                    g_2.p(response, _this)
                }
            }
            7 -> {
                _this as CinemaFragment
                val viewModelFactory = ViewModelFactory(
                    DelegatingInvoker(_this, 3)
                )
                // ViewModelProvider returns the fragment's existing CinemaViewModel if it has one.
                // The factory is used only when none exists yet.
                return ViewModelProvider(_this, viewModelFactory)
                    .get(CinemaViewModel::class.java)
            }
            8 -> {
                _this as EnvironmentInfoImpl
                // The build type this version reads (its felis_build_type resource, by position).
                return _this.getBuildType()
            }
            9 -> {
                (_this as UserStateImpl).showClearDataFailDialog()
                return Unit
            }
            10 -> {
                _this as PlaylistFragment
                val factory = TaskDispatcher(_this, 8)
                val viewModelFactory = ViewModelFactory(factory)
                // This works like branch 7: the PlaylistViewModel is created through the factory
                // only on first request for this fragment.
                return ViewModelProvider(_this, viewModelFactory).get(PlaylistViewModel::class.java)
            }
            11 -> {
                _this as FullscreenRendererActivity
                // If the renderer, its settings or the callback is missing, a new CallbackSender
                // is returned in its place.
                return (_this.viewModel.renderer
                    ?.settings
                    ?.callback
                    ?: CallbackSender())
            }
            12 -> {
                _this as SelsaNixBindingImpl
                // The button shows the manual news icon; without one it is hidden.
                _this.updateTalbeVioButton(_this.ads.talbeVio.getAdIconPath())
                return Unit
            }
            13 -> {
                _this as ShowCaseFragment
                // getShowCaseFactory is not called here. It runs later, each time the returned
                // factory builds a view model.
                return ViewModelFactory { _this.dependencies.getShowCaseFactory() }
            }
            14 -> {
                _this as VastRenderer
                // This reads the controller's playing flag at the moment of the call. The value is
                // not cached.
                return _this.vastController
                    .isPlaying
            }
            15 -> {
                _this as MainActivity
                val sender = _this.engineMessenger
                // Unlike branch 2, only the dialog-cancel message is sent.
                sender.sendMessage(
                    "NativeInterface",
                    "_NativeDialogCancelled",
                    ""
                )
                return Unit
            }
            16 -> {
                _this as StorageCacheMetadata
                // When the metadata file does not exist, the result is an empty concurrent map.
                val result = ConcurrentHashMap<String, HashMap<String, String>>()
                val file = File(_this.dir.get(), "StorageCacheMetadata")
                if (!file.exists()) {
                    return result
                }
                val metadataMap = mutableMapOf<String, HashMap<String, String>>()
                val dataStream = DataInputStream(
                    BufferedInputStream(
                        FileInputStream(
                            File(_this.dir.get(), "StorageCacheMetadata")
                        )
                    )
                )
                // The binary layout is read as a short version, an int directory count, and then
                // for each directory a UTF name, an int entry count and that many UTF key/value
                // pairs. For example, a count of 2 with entry counts 1 and 0 gives two maps, one
                // holding a single pair and one empty. A truncated file makes a read throw
                // EOFException out of invoke, and use still closes the stream.
                dataStream.use {
                    val version = dataStream.readShort()
                    val dirs = dataStream.readInt()

                    repeat(dirs) {
                        val map = HashMap<String, String>()
                        val dirName = dataStream.readUTF()
                        val entries = dataStream.readInt()
                        repeat(entries) {
                            val key = dataStream.readUTF()
                            val value = dataStream.readUTF()
                            map[key] = value
                        }
                        // If a directory name repeats, the later map replaces the earlier one.
                        metadataMap[dirName] = map
                    }
                }
                // The parsed entries are copied into the concurrent map that is returned.
                result.putAll(metadataMap)
                return result
            }
            else -> {
                _this as HuaweiAdvertisingIdRetriever
                // The branch returns the reflective getId Method, not an id. A null class fails in
                // checkNotNull, and a missing method fails in getMethod. Either failure is logged
                // only when Logger2 is enabled, and the result is then null.
                return runCatching {
                    checkNotNull(_this.providerClassMethod as Class<*>?).getMethod("getId")
                }
                    .onFailure { ex ->
                        val message = "Can't load Huawei advertising id implementation: ${ex.message}"
                        if (Logger2.enabled) {
                            Logger2.fileLogger.log(message)
                        }
                    }
                    .getOrNull()
            }
        }
    }
}
