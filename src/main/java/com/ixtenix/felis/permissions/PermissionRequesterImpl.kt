/*
 * Drives the runtime permission flow for one activity. It works out each permission's current
 * state, then either reports it at once or shows an explanation screen, a fix-it screen or the
 * system prompt, and finally reports the outcome to a native bridge and a Kotlin callback.
 * requestPermissionFromActivity must run first, because it stores the activity and makes this
 * object the dialog controller's listener; the controller then calls back into the listener
 * methods below. Request counts and a granted flag for each permission live in the repository and
 * are used on its storage dispatcher. Together with the platform's rationale flag, they tell a
 * permanent denial apart from one that can still be asked.
 */
package com.ixtenix.felis.permissions

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.ixtenix.felis.permissions.PermissionRequester.PermissionRequest
import com.ixtenix.talkingtomtimerush.R
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nativebridge.NativeBridge
import nativebridge.ResultMap
import permissionsupport.LOGGER
import app.callbacks4.NavigablePermissionFragment
import navigation.navigation
import app.callbacks4.PermissionDialogFragmentArgs
import app.callbacks4.PermissionRepository
import app.callbacks4.PermissionRequestCodes
import app.callbacks4.getSystemPermissionRequestCount
import app.callbacks4.increaseSystemPermissionRequestCount
import app.callbacks4.isSystemPermissionGranted
import app.callbacks4.resetAllCounts
import app.callbacks4.setSystemPermissionGranted
import permissionsupport.PermissionState
import app.factory.Analytics
import app.permissions.PrivacyPermission

/**
 * Serves as both the requester, which starts requests, and the controller's listener, which
 * receives each dialog and system answer. Both sides share the mutable fields below, so starting a
 * second request before the first ends overwrites wasDialogShown and the controller's pending
 * request.
 */
class PermissionRequesterImpl(
    private val dialogController: PermissionController,
    private val repository: PermissionRepository,
    private val analytics: Analytics,
    private val scope: LifecycleCoroutineScope
) : PermissionRequester, PermissionController.Listener {

    /**
     * Tracks that a permission screen is open: navigate() is called whenever a dialog or the
     * system prompt is started, and onClose() whenever a result is reported.
     */
    private val navigator: NavigablePermissionFragment = NavigablePermissionFragment()
    /**
     * The activity must be set before any request or callback runs (requestPermissionFromActivity
     * sets it). Otherwise access throws UninitializedPropertyAccessException.
     */
    lateinit var activity: FragmentActivity
    /**
     * Receives results on the native side. notifyResult skips it when unset, but
     * onAfterDenyDialogResult and onFixItDialogResult read it directly, so it must be set before
     * those run.
     */
    lateinit var listener: NativeBridge
    /**
     * Replaced on each requestPermissionFromActivity call, so only the latest caller hears
     * results.
     */
    private var resultCallback: PermissionRequester.ResultListener? = null

    /** The key the controller's state is saved under in the activity; null keeps none. */
    var savedStateKey: String? = null
    /**
     * Reported with each result. It is cleared at the start of requestPermission and set once any
     * dialog or the system prompt is started for that request.
     */
    private var wasDialogShown = false

    override fun requestPermissionFromActivity(activity: FragmentActivity, callback: PermissionRequester.ResultListener) {
        this.activity = activity
        resultCallback = callback
        // The controller shows its screens on this activity's navigation and hears their answers.
        dialogController.listener = this
        dialogController.navigation = activity.navigation
        dialogController.navigation.observeResults(activity, dialogController.navigationCallback)
        // The pending request and the settings flag outlive the activity's recreation.
        val key = savedStateKey ?: return
        val registry = activity.savedStateRegistry
        // The AndroidX registry rejects a second provider under the same key, so state is restored
        // and the provider registered only the first time the key is seen on this registry; the
        // restored bundle is handed over once, and later calls get null.
        if (registry.getSavedStateProvider(key) == null) {
            registry.consumeRestoredStateForKey(key)?.let { dialogController.restoreState(it) }
            registry.registerSavedStateProvider(key, dialogController)
        }
    }

    /** Closes the permission screen and hands the result to the native listener and the callback. */
    private fun notifyResult(permission: Permission, state: PermissionState, block: (NativeBridge) -> Unit) {
        navigator.onClose()
        if (::listener.isInitialized) block(listener)
        resultCallback?.onResult(PermissionRequester.PermissionRequestResult(permission, state, wasDialogShown))
    }

    override fun onSystemPermissionResult(request: PermissionRequest, isGranted: Boolean) {
        val permission = request.permission

        // Runs on the lifecycle scope, so this work is dropped if that scope is cancelled first.
        scope.launch {
            withContext(repository.storageDispatcher) {
                // The count is raised before the denial check below so that this answer counts.
                // isDontAskAgain needs a count above zero, because the rationale flag is also
                // false for a permission never asked.
                repository.increaseSystemPermissionRequestCount(permission)
            }
            withContext(repository.storageDispatcher) {
                repository.setSystemPermissionGranted(permission, isGranted)
            }
            analytics.track(PrivacyPermission(permission, isGranted))

            if (isGranted) {
                notifyResult(permission, PermissionState.GRANTED) { it.onUserAcceptedPermission(permission) }
                return@launch
            }

            val isDontAskAgain = isDontAskAgain(permission)
            if (isDontAskAgain) {
                LOGGER.d { "System permission denied. User could not autorequest permission" }
                // A blocked permission can only be fixed in settings, so only a request that
                // allows the fix-it dialog is given that path; otherwise the caller learns the
                // permission can no longer be requested.
                if (request.showFixItDialog)
                    dialogController.showExplanationDialog(activity, request)
                else {
                    notifyResult(permission, PermissionState.NOT_AVAILABLE_TO_REQUEST) { it.onUserDontAskAgain(permission) }
                }

            } else {
                LOGGER.d { "System permission denied. Autorequesting just to trigger system intent" }
                // On a plain denial with explanation dialogs on, an after-deny screen is shown
                // when the permission has fix-it text; otherwise the after-deny result is produced
                // at once. With dialogs off, the state is reported as still requestable.
                if (request.showExplanationDialogs) {
                    permission.fixItTextId?.let { resId ->
                        val iconRes = permission.iconDrawableName?.let {
                            activity.resources.getIdentifier(
                                it,
                                "drawable",
                                activity.packageName
                            )
                        }
                            ?: 0
                        val args = PermissionDialogFragmentArgs(
                            textId = resId.toInt(),
                            iconDrawableId = iconRes,
                            positiveButtonId = R.string.fls_common_ok, // Literally same as explanation dialog, so no need to change it
                            0
                        ).toBundle()

                        dialogController.pendingRequest = request
                        // sourceId marks this screen as the after-deny dialog, as opposed to
                        // REQ_CODE_EXPLANATION_DIALOG used in requestPermission.
                        dialogController.navigation.navigateById(
                            destinationId = R.id.felis_navigation_permissions,
                            clearBackStack = true,
                            args = args,
                            sourceId = PermissionRequestCodes.REQ_CODE_AFTER_DENY_DIALOG
                        )
                    } ?: dialogController.listener.onAfterDenyDialogResult(request)
                } else notifyResult(permission, PermissionState.AVAILABLE_TO_REQUEST) { it.onUserDontAskAgainNoShow(permission) }
            }
        }
    }

    /**
     * Reports AVAILABLE_TO_REQUEST, since this denial left the system prompt usable. The native
     * side gets a JSON map from the permission id to the state's ordinal, sent straight to the
     * messenger rather than through notifyResult's block.
     */
    override fun onAfterDenyDialogResult(request: PermissionRequest) {
        LOGGER.d { "Fix It dialog has been closed (don't ask again case)" }
        navigator.onClose()
        val bridge = listener
        val resultMap = ResultMap()
        resultMap[request.permission.id] = PermissionState.AVAILABLE_TO_REQUEST.ordinal
        val json = bridge.jsonParser.toJson(Map::class.java, resultMap)
        bridge.messenger.sendMessage("NativeInterface", "_OnPermissionRequestResult", json)
        resultCallback?.onResult(PermissionRequester.PermissionRequestResult(request.permission, PermissionState.AVAILABLE_TO_REQUEST, wasDialogShown))
    }

    /**
     * Merges device and SDK shortcuts, the live permission check and the stored history into one
     * of three states.
     */
    override suspend fun resolveState(permission: Permission): PermissionState {
        LOGGER.d { "[${permission.id}] Resolving permission state..." }

        val currentActivity = activity

        // Each branch yields true or false to settle the answer, or null to fall through to
        // checkSelfPermission. Example: WRITE_STORAGE on API 30 is above P (28), so it counts as
        // granted without a check; READ_STORAGE on API 33 is not below TIRAMISU, so the real grant
        // is checked; CAMERA on a device with no camera is denied outright.
        val hasBeenGranted = when (permission) {
            Permission.CAMERA -> {
                if (!currentActivity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    false
                } else null
            }

            Permission.READ_STORAGE -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                true
            } else null

            Permission.WRITE_STORAGE -> if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                true
            } else null

            else -> null
        } ?: (ContextCompat.checkSelfPermission(currentActivity, permission.manifestPermission) == PackageManager.PERMISSION_GRANTED)

        return if (hasBeenGranted) {
            PermissionState.GRANTED
        } else {
            val hasSystemPermissionBeenGranted = withContext(repository.storageDispatcher) {
                repository.isSystemPermissionGranted(permission)
            }

            // A stored grant with no live grant means the permission was revoked after being
            // granted, so the counts are reset and the flag cleared, and the permission's history
            // starts over.
            if (hasSystemPermissionBeenGranted) {
                LOGGER.d { "[${permission.id}] Permission is not any longer granted, but we had granted it before." }
                withContext(repository.storageDispatcher) {
                    repository.resetAllCounts(permission)
                }
                withContext(repository.storageDispatcher) {
                    repository.setSystemPermissionGranted(permission, false)
                }
            }

            if (isDontAskAgain(permission)) {
                LOGGER.d { "[${permission.id}] System permission denied. User could not autorequest permission" }
                PermissionState.NOT_AVAILABLE_TO_REQUEST
            } else PermissionState.AVAILABLE_TO_REQUEST
        }
    }

    /**
     * requestAttempts caps how often a non-crucial permission is asked.
     */
    override fun requestPermission(request: PermissionRequest, requestAttempts: Int) {
        scope.launch {
            wasDialogShown = false
            val permission = request.permission
            val state = resolveState(permission)
            LOGGER.d { "[${permission.id}] Request attempt number: $requestAttempts" }

            when {
                state == PermissionState.GRANTED -> {
                    notifyResult(permission, state) { it.onPermissionResult(permission, state) }
                }

                // A non-crucial permission already asked requestAttempts times or more is reported
                // as it is, with no dialog. Example: with 2 stored under the permission's name and
                // requestAttempts 2, 2 >= 2 holds and nothing is shown; a missing entry counts as
                // 0. Crucial permissions skip this cap.
                !request.isPermissionCrucial && ((repository.requestCounts[permission.name] ?: 0) >= requestAttempts) ->
                    {
                        notifyResult(permission, state) { it.onPermissionResult(permission, state) }
                    }

                // A blocked permission gets the fix-it dialog only when the request is crucial and
                // allows it; any other case reports the blocked state.
                state == PermissionState.NOT_AVAILABLE_TO_REQUEST -> {
                    if (request.isPermissionCrucial && request.showFixItDialog) {
                        navigator.navigate()
                        wasDialogShown = true
                        repository.incrementSystemPermissionRequestCount(permission)
                        dialogController.showExplanationDialog(activity, request)
                    } else {
                        notifyResult(permission, state) { it.onPermissionResult(permission, state) }
                    }
                }

                else -> {
                    // For a still-requestable permission with explanation dialogs on, the
                    // explanation screen comes first when text exists. Without text, the flow goes
                    // straight to onExplanationDialogResult, which starts the system prompt.
                    if (request.showExplanationDialogs) {
                        navigator.navigate()
                        wasDialogShown = true
                        repository.incrementSystemPermissionRequestCount(permission)
                        val explanationRes = permission.explanationTextId

                        if (explanationRes != null) {
                            val iconRes =
                                permission.iconDrawableName?.let {
                                    activity.resources.getIdentifier(
                                        it,
                                        "drawable",
                                        activity.packageName
                                    )
                                }
                                    ?: 0
                            val args = PermissionDialogFragmentArgs(
                                textId = explanationRes.toInt(),
                                iconDrawableId = iconRes,
                                positiveButtonId = R.string.fls_common_ok,
                                0
                            ).toBundle()

                            dialogController.pendingRequest = request
                            dialogController.navigation.navigateById(
                                destinationId = R.id.felis_navigation_permissions,
                                clearBackStack = true,
                                args = args,
                                sourceId = PermissionRequestCodes.REQ_CODE_EXPLANATION_DIALOG
                            )
                        } else dialogController.listener.onExplanationDialogResult(request)

                    } else {
                        // With explanation dialogs off, the system prompt starts directly, with
                        // the same bookkeeping as the dialog paths.
                        navigator.navigate()
                        wasDialogShown = true
                        repository.incrementSystemPermissionRequestCount(permission)
                        dialogController.requestSystemPermission(activity, request)
                    }
                }
            }
        }
    }

    /**
     * Reports the freshly resolved state, since no grant or denial answer came back.
     */
    override fun onRequestRejected(request: PermissionRequest) {
        scope.launch {
            val state = resolveState(request.permission)
            notifyResult(request.permission, state) { it.onPermissionResult(request.permission, state) }
        }
    }

    /**
     * Accepting hands off to the controller to open system settings. Declining reports
     * NOT_AVAILABLE_TO_REQUEST to the native side, and also sends _NativeDialogCancelled only when
     * isCancelById is false.
     */
    override fun onFixItDialogResult(
        request: PermissionRequest,
        isAccepted: Boolean,
        isCancelById: Boolean
    ) {
        if (isAccepted) {
            dialogController.showSystemSettings(scope, activity, request)
        } else {
            LOGGER.d { "[${request.permission.id}] Fix it dialog has been denied" }
            navigator.onClose()
            val bridge = listener
            val resultMap = ResultMap()
            resultMap[request.permission.id] = PermissionState.NOT_AVAILABLE_TO_REQUEST.ordinal
            val json = bridge.jsonParser.toJson(Map::class.java, resultMap)
            bridge.messenger.sendMessage("NativeInterface", "_OnPermissionRequestResult", json)
            if (!isCancelById) {
                bridge.messenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
            }
        }
    }

    override fun onExplanationDialogResult(request: PermissionRequest) {
        dialogController.requestSystemPermission(activity, request)
    }

    /**
     * The platform returns false for shouldShowRequestPermissionRationale both before the first
     * request and after a permanent denial, so a stored count above zero tells them apart.
     * Example: a count of 0 gives false whatever the flag; a count of 1 with the flag false gives
     * true.
     */
    private suspend fun isDontAskAgain(permission: Permission): Boolean {
        val requestedBefore = withContext(repository.storageDispatcher) {
            repository.getSystemPermissionRequestCount(permission)
        } > 0
        return requestedBefore && !ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            permission.manifestPermission
        )
    }
}
