/*
 * Base holder for wall items that opens app and CP items. launchItem first tries to start an
 * installed package directly. If the package is not installed or cannot be launched, it shows the
 * adapter's no-internet dialog when offline. Otherwise it shows a spinner and hands the item to a
 * task on the default executor. Subclasses build and bind the item views, and the companion offers
 * a scale animation for views.
 */
package ixbenia.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import analytics.AnalyticsRegistry
import app.appstate.IapQueryPurchasesRequest
import app.util4.PackageUtil
import com.applovin.impl.adview.AdapterStepTask
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.ixbenia.data.GWBaseData
import app.dialog.NoInternetDialog
import app.events2.ServiceEvent
import app.events2.StoreEvent
import executors.AppExecutors
import app.dialog3.SpinnerDialog
import app.ixbenia.reward.IxbeNiaRewardTimer
import app.ixbenia.IxbeNiaAdapter
import gamewallsupport.IxbeNiaHelper
import app.calrivo.UrlResolver
import logging.Loggers
import runnables.ResetScaleRunnable

/**
 * The adapter passed as dialogs holds the no-internet dialog, so every holder built with that
 * adapter uses the same one.
 */
abstract class IxbeNiaViewHolder(view: View,
                                  val config: IxbeNiaConfig,
                                  val cpHelper: UrlResolver,
                                  val dialogs: IxbeNiaAdapter,
                                  val tracker: IxbeNiaRewardTimer) : BaseViewHolder(view) {

    val inflater = LayoutInflater.from(view.context)

    abstract fun createItemView(row: Int, col: Int, convertView: View): View
    abstract fun bindItem()

    fun launchItem(data: GWBaseData) {
        // Only an installed package gets the direct launch attempt. The service event is tracked
        // before launching, so a launch that fails still records it and then falls through to the
        // paths below.
        if (PackageUtil.isPackageInstalled(itemView.context, data.appId)) {
            try {
                AnalyticsRegistry.get().track(
                    ServiceEvent(
                        unitType = data.unitTypeStr,
                        serviceCaption = data.appId,
                        mpnCode = data.rowIdx,
                        adLoc = data.colIdx,
                        serviceType = data.type.getName(),
                        additionalParams = data.prepareItemConf(),
                    )
                )

                itemView.context.let { context ->
                    try {
                        // Any failure here, including a package with no launch intent, is
                        // rethrown as ActivityNotFoundException so the method falls through to
                        // the connection and store path.
                        val intent = context.packageManager.getLaunchIntentForPackage(data.appId!!)!!
                        // NEW_TASK is set because the item view's context may not be an Activity,
                        // and starting an activity from a non-Activity context requires this flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        throw ActivityNotFoundException(e.message)
                    }
                }
                // A successful launch ends here and skips the connection check and the store path.
                return
            } catch (e: ActivityNotFoundException) {
                // continue with the connection check and the store link below
            }
        }

        if (!IxbeNiaHelper.hasConnection(itemView.context)) {
            // The dialog is created the first time it is needed and kept on the adapter, so later
            // offline taps show the same instance.
            if (dialogs.noInternetDialog == null) {
                dialogs.noInternetDialog = NoInternetDialog(dialogs.activity)
            }
            dialogs.noInternetDialog?.show()

            // The no-connection case is reported with the item's row, column and config, and the
            // method then returns without opening anything.
            AnalyticsRegistry.get().track(    IapQueryPurchasesRequest(
                lifecycleId = "ixbenia",
                lifecycleOrigin = "dialogue",
                lifecycleAppConf = data.prepareItemConf(),
                process = "no-connection",
                serviceCaption = data.appId,
                mpnCode = data.rowIdx,
                adLoc = data.colIdx,
                serviceType = data.type.getName(),
            ))
            return
        }

        AnalyticsRegistry.get().track(StoreEvent("CP"))
        val dialog = SpinnerDialog(itemView.context)
        dialog.show()
        // the item is opened on the background executor while the spinner is showing
        AppExecutors.defaultExecutor.execute(AdapterStepTask(this, 10, data, dialog))
    }

    companion object {
        @JvmField
        val logger = Loggers.get("IconsViewHolder")

        @JvmStatic
        fun animateScaleIn(imageView: View, time: Int, isInstant: Boolean) {
            // Both animators bring the view back to scale 1 over the same time in milliseconds and
            // run together in the AnimatorSet.
            val xDownScale = ObjectAnimator.ofFloat(imageView, "scaleX", 1f)
            val yDownScale = ObjectAnimator.ofFloat(imageView, "scaleY", 1f)
            xDownScale.duration = time.toLong()
            yDownScale.duration = time.toLong()
            val am = AnimatorSet()
            am.play(xDownScale).with(yDownScale)
            am.start()
            // Unless isInstant is set, ResetScaleRunnable is posted to the view to run once the
            // animation time has passed.
            if (!isInstant){
                imageView.postDelayed(ResetScaleRunnable(imageView, 12), time.toLong())
            }
        }
    }
}
