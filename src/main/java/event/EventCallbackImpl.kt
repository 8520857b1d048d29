/*
 * Runs the tasks configured for an event type whenever that event is dispatched. dispatchEvent
 * moves onto the main dispatcher of the given lifecycle scope and lets the interceptor veto the
 * event. If not vetoed, it looks up the type's task list in tasksByType, drops the tasks the
 * filter rejects, and runs the rest in list order. Each task type maps to a call on the
 * EventActions handler or on the owner controller of the handler's AdPhaseController. A task that
 * throws is reported through PromoHost and does not stop the tasks after it.
 */
package event

import android.text.TextUtils
import ad.animation.EventInterceptor
import ad.phase.AdPhaseController
import ad.phase.ReadyListener
import app.ads6.AdLifecycleScope
import app.helpers.AppUtils
import app.icons.DispatcherProvider
import app.icons.PromoHost
import app.web.UrlOpener
import ads.view.layout.SingleSegmentAdapter
import event.model.EventTaskParams
import event.model.EventTaskType
import event.model.EventType
import java.util.EnumMap
import kotlinx.coroutines.launch

internal class EventCallbackImpl(
    private val sourceName: String,
    private val filter: SingleSegmentAdapter,
    private val interceptor: EventInterceptor,
    private val handler: EventActions,
    private val scope: AdLifecycleScope,
    private val dispatchers: DispatcherProvider,
    tasksByType: MutableMap<EventType, List<EventTaskParams>>?
) {
    /**
     * The map is read here but never changed. Passing null gives an empty EnumMap, so every
     * dispatch then finds no tasks and does nothing.
     */
    private val tasksByType: MutableMap<EventType, List<EventTaskParams>> =
        tasksByType ?: EnumMap<EventType, List<EventTaskParams>>(EventType::class.java)


    /**
     * Returns at once and the work runs later in a coroutine, so the caller cannot tell whether
     * any task ran. The rawParams array is read inside that coroutine, so it stays shared with the
     * caller until each task copies it.
     */
    fun dispatchEvent(eventType: EventType, vararg rawParams: Any?) {
        scope.launch(dispatchers.main()) {
            val interceptedParams: MutableList<Any?> = rawParams.toMutableList()

            // the event type goes first, ahead of the raw params
            interceptedParams.add(0, eventType)

            // The interceptor gets the event type at index 0 followed by the raw params; for
            // example, dispatchEvent(E, "a", 5) passes [E, "a", 5]. A true result consumes the
            // event, and no task runs.
            val shouldIntercept = interceptor.intercept(interceptedParams)

            if (!shouldIntercept) {
                // A missing entry for the type and an empty list both end the dispatch here.
                val tasks = this.tasksByType[eventType]

                if (!tasks.isNullOrEmpty()) {

                    // Filtering finishes for the whole list before any task runs, so nothing a
                    // task does can change which of the other tasks passed the filter in this
                    // dispatch.
                    val tasksToExecute = ArrayList<EventTaskParams>()

                    for (task in tasks) {
                        if (!filter.isRejected(task.getFilterKey())) {
                            tasksToExecute.add(task)
                        }
                    }

                    for (task in tasksToExecute) {
                        val resilientHandler = handler
                        // Each task gets its own shallow copy of the raw params. Handlers that
                        // receive params get a further copy, so one handler rearranging its array
                        // cannot affect later tasks.
                        val resilientParams = rawParams.copyOf()
                        val resilientType = task.getTaskType()
                        val resilientTarget = task.getTarget()
                        val resilientValue = task.getValue()
                        val adPhaseController = resilientHandler.adPhaseController

                        // The catch sits inside the loop, so a failing task is reported and the
                        // loop moves on to the next task.
                        try {

                            when (resilientType) {
                                // Even a None task reaches the handler, with the task value as its
                                // only payload.
                                EventTaskType.None -> {

                                    resilientHandler.invokeCallback(eventType, resilientType, resilientValue)
                                }


                                EventTaskType.Url -> {

                                    var url: String? = resilientValue?.toString()

                                    // A non-empty task value always wins. Only a null or
                                    // zero-length value falls back to the first raw param; for
                                    // example, a null value with rawParams ("page") gives url
                                    // "page". A value of "  " is not empty, so it is kept and then
                                    // rejected as blank below.
                                    if (TextUtils.isEmpty(url) && resilientParams.isNotEmpty()) {

                                        url = resilientParams[0]?.toString()
                                    }

                                    if (url.isNullOrBlank()) {
                                        EventActions.reportMissing(eventType, resilientType, "open url")
                                        // continue leaves the try block without reaching the catch
                                        // and goes straight to the next task.
                                        continue
                                    }

                                    resilientHandler.logEvent(eventType, resilientType, "%s", url)

                                    val controller = adPhaseController.owner
                                    val callbacks = controller.callbacks
                                    // The owner's callbacks, when present, get onPause before the
                                    // open call. When callbacks is null the URL still opens.
                                    callbacks?.onPause()

                                    UrlOpener.open(adPhaseController.name, url, ReadyListener(controller))
                                }


                                EventTaskType.Event -> {

                                    resilientHandler.trackEvent(eventType, resilientType, resilientValue, resilientParams.copyOf())
                                }


                                EventTaskType.Close -> {

                                    resilientHandler.dismiss(eventType, resilientType)
                                }


                                EventTaskType.Finish -> {

                                    resilientHandler.finish(eventType, resilientType)
                                }


                                // Notify, Alert, InvokeAnimation, OpenUrl and OpenInternal all
                                // pass the target and a params copy to the handler, but not the
                                // task value.
                                EventTaskType.Notify -> {

                                    resilientHandler.dispatchParams(
                                        eventType,
                                        resilientType,
                                        resilientTarget,
                                        resilientParams.copyOf()
                                    )
                                }


                                EventTaskType.Alert -> {

                                    resilientHandler.showPopup(
                                        eventType,
                                        resilientType,
                                        resilientTarget,
                                        resilientParams.copyOf()
                                    )
                                }


                                EventTaskType.Repeat -> {

                                    resilientHandler.logEvent(eventType, resilientType, "target - %s", resilientTarget)
                                    val controller = adPhaseController.owner
                                    val orig = adPhaseController.owner
                                    // controller and orig are the same owner object, so scopeOf
                                    // and dispatchersOf receive it twice. The repeat call is
                                    // launched, not awaited: the loop goes on without waiting for
                                    // it, and an exception thrown inside it does not reach the
                                    // catch below.
                                    val scope = AdPhaseController.scopeOf(controller, orig)
                                    val d = AdPhaseController.dispatchersOf(controller, orig).main()
                                    scope.launch(d) {
                                        controller.repeat(resilientTarget)
                                    }
                                }


                                EventTaskType.InvokeAnimation -> {

                                    resilientHandler.startAnimation(
                                        eventType,
                                        resilientType,
                                        resilientTarget,
                                        resilientParams.copyOf()
                                    )
                                }


                                EventTaskType.OpenUrl -> {

                                    resilientHandler.loadUrl(
                                        eventType,
                                        resilientType,
                                        resilientTarget,
                                        resilientParams.copyOf()
                                    )
                                }


                                EventTaskType.OpenInternal -> {

                                    resilientHandler.navigate(
                                        eventType,
                                        resilientType,
                                        resilientTarget,
                                        resilientParams.copyOf()
                                    )
                                }


                                // Property and RequestPermission pass the target and value but no
                                // params.
                                EventTaskType.Property -> {

                                    resilientHandler.setProperty(eventType, resilientType, resilientTarget, resilientValue)
                                }


                                EventTaskType.RequestPermission -> {

                                    resilientHandler.requestPermission(eventType, resilientType, resilientTarget, resilientValue)
                                }


                                EventTaskType.ExecuteScript -> {

                                    // This is the only branch that hands the handler the target,
                                    // the value and the params together.
                                    resilientHandler.executeScript(
                                        eventType,
                                        resilientType,
                                        resilientTarget,
                                        resilientValue,
                                        resilientParams.copyOf()
                                    )
                                }


                                EventTaskType.StartSolo -> {

                                    // Follows the same launch pattern as Repeat but calls
                                    // startSolo, so failures inside startSolo also bypass the
                                    // catch below.
                                    resilientHandler.logEvent(eventType, resilientType, "target - %s", resilientTarget)
                                    val controller = adPhaseController.owner
                                    val orig = adPhaseController.owner
                                    val scope = AdPhaseController.scopeOf(controller, orig)
                                    val d = AdPhaseController.dispatchersOf(controller, orig).main()
                                    scope.launch(d) {
                                        controller.startSolo(resilientTarget)
                                    }
                                }


                                EventTaskType.TrackError -> {

                                    // Follows the same launch pattern again, calling trackError
                                    // with the task target.
                                    resilientHandler.logEvent(eventType, resilientType, "target - %s", resilientTarget)
                                    val controller = adPhaseController.owner
                                    val orig = adPhaseController.owner
                                    val scope = AdPhaseController.scopeOf(controller, orig)
                                    val d = AdPhaseController.dispatchersOf(controller, orig).main()
                                    scope.launch(d) {
                                        controller.trackError(resilientTarget)
                                    }
                                }


                                EventTaskType.ShowMessage -> {

                                    var value: String? = resilientValue?.toString()

                                    // A blank value and a value that parseDialogConfig cannot turn
                                    // into a config both report the same "value" label, so the log
                                    // alone does not tell the two cases apart.
                                    if (value.isNullOrBlank()) {
                                        EventActions.reportMissing(eventType, resilientType, "value")
                                        continue
                                    }

                                    val dialogConfig = AppUtils.parseDialogConfig(value)

                                    if (dialogConfig == null) {
                                        EventActions.reportMissing(eventType, resilientType, "value")
                                        continue
                                    }

                                    resilientHandler.logEvent(eventType, resilientType, "%s", value)

                                    // onMessage receives the parsed config, not the raw string
                                    // logged above. With no callbacks the message is dropped after
                                    // logging.
                                    val controller = adPhaseController.owner
                                    val callbacks = controller.callbacks
                                    callbacks?.onMessage(dialogConfig)
                                }


                                EventTaskType.PublishStateGroups -> {

                                    // The whole value string is passed to update as a single name,
                                    // without being split or parsed.
                                    val name: String? = resilientValue?.toString()

                                    if (name.isNullOrBlank()) {
                                        EventActions.reportMissing(eventType, resilientType, "state groups value")
                                        continue
                                    }

                                    resilientHandler.logEvent(eventType, resilientType, "%s", name)
                                    AdPhaseController.stateGroups(adPhaseController.owner).update(name)
                                }


                                else -> {}
                            }
                        } catch (e: Throwable) {
                            // Catching Throwable means errors as well as exceptions from any
                            // handler call made inline are reported here instead of ending the
                            // dispatch coroutine.
                            PromoHost.report(e)
                        }
                    }
                }
            }
        }
    }

}
