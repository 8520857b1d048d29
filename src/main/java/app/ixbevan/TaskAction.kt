/*
 * Like DispatchAction, runs one opcode-selected action against an owner cast to that opcode's
 * expected type. A mismatched owner throws ClassCastException when invoked.
 */
package app.ixbevan

import android.app.ActivityManager
import android.content.Context
import android.os.ResultReceiver
import app.ads.AndroidDeviceInfo
import app.inventory.InventoryImpl
import com.ixtenix.inventory.renderer2.common.FullscreenRendererActivity
import vungle.adapter.VungleBannerAdapter2

class TaskAction(private val owner: Any, private val opcode: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (opcode) {
            0 -> {
                owner as IxbeVanBinder
                owner.engineMessenger.sendMessage("NativeInterface", "SetIxbeVanReady", "")
                Unit
            }
            2 -> {
                owner as InventoryImpl
                // Yields null without calling onResume when appConfig is null.
                owner.appConfig?.onResume(owner.activity)
            }
            3 -> {
                owner as VungleBannerAdapter2
                val adInfo = owner.adInfo
                adInfo?.bidders?.lastOrNull { it.matches(owner.adUnitName, owner) }
            }
            1 -> {
                owner as AndroidDeviceInfo
                // Reads device memory through the ActivityManager from the owner's context
                // provider.
                val activityManager = owner.contextProvider.get().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                (memoryInfo.totalMem / 1024 / 1024).toInt()
            }
            else -> {
                owner as FullscreenRendererActivity
                // The cast is to a non-null type, so missing extras or a missing "r" entry makes
                // it throw.
                owner.intent.extras?.get("r") as ResultReceiver
            }
        }
    }
}
