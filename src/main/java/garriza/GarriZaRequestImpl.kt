/*
 * Collects permission names from every ExternalPermissionProvider found through ServiceLoader,
 * drops those already requested or granted, shows a non-cancelable explanation screen, then
 * launches the system multi-permission request. requestDangerousPermissions suspends on a
 * CompletableDeferred after navigating. The navigation result with EXPLANATION_REQ_CODE arrives in
 * onResult, which launches the system request for pendingPermissions. The launcher callback saves
 * and logs the outcomes, then completes the deferred so the caller resumes. onCreate must have run
 * before a request, because it assigns the lateinit launcher and registers for navigation results.
 */
package garriza

import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import app.factory.Analytics
import app.permissions.ExternalPermission
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.talkingtomtimerush.R
import java.util.Locale
import java.util.ServiceLoader
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.Destination

class GarriZaRequestImpl(
    private val activity: FragmentActivity,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val navigation: Navigation,
    private val analytics: Analytics,
    private val repository: GarriZaRepository,
    private val contextHolder: ContextHolder,
) : GarriZaRequest, DefaultLifecycleObserver, Navigation.ResultListener {
    /**
     * Set just before navigating to the explanation, read by onResult, cleared by the launcher
     * callback.
     */
    private var pendingPermissions: List<String>? = null
    /**
     * Completed by the launcher callback to resume the suspended requestPermissionsOnce.
     */
    private var explanationDeferred: CompletableDeferred<Unit>? = null
    /**
     * Guards against overlapping requests, since pendingPermissions and explanationDeferred hold
     * only one request at a time.
     */
    private var requesting: Boolean = false
    /**
     * Assigned in onCreate; launching it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>

    init {
        // Lifecycle brings a newly added observer up to the current state, so onCreate still runs
        // if the activity is already created.
        activity.lifecycle.addObserver(this)
    }

    /**
     * Returns true only for EXPLANATION_REQ_CODE; resultCode and data are ignored, so the system
     * request follows whatever result the screen reports.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
        if (requestCode != RequestCodes.EXPLANATION_REQ_CODE) {
            return false
        }
        // If pendingPermissions is null, nothing is launched, but the code is still reported as
        // handled.
        pendingPermissions?.let { permissionsToRequest ->
            requestPermissionLauncher.launch(permissionsToRequest.toTypedArray())
        }
        return true
    }

    /**
     * Remove permissions that have already been requested once from a list
     */
    private suspend fun removeAlreadyRequestedPermissions(permissions: MutableList<String>) {
        // The preferences read runs on the IO dispatcher, off the calling thread.
        val alreadyRequestedPermissions =
            withContext(repository.ioDispatcher) { LoadRequestedPermissions(repository).load() }
        // remove drops one occurrence, which is enough because the list was built from a set.
        for (permission in alreadyRequestedPermissions) {
            permissions.remove(permission)
        }
    }

    /**
     * Remove already granted permissions from a provided list and save them as requested.
     */
    private suspend fun removeGrantedPermissions(permissions: MutableList<String>) {
        // Keeps only the names whose checkSelfPermission result is PERMISSION_GRANTED.
        val checkSelfPermissionResults = permissions.mapNotNull { permissionToCheck ->
            // if permission is granted, checkSelfPermission will return PackageManager.PERMISSION_GRANTED
            if (ContextCompat.checkSelfPermission(activity,
                    permissionToCheck) == PackageManager.PERMISSION_GRANTED) {
                return@mapNotNull permissionToCheck
            }
            return@mapNotNull null
        }
        if (checkSelfPermissionResults.isNotEmpty()) {
            permissions.removeAll(checkSelfPermissionResults)

            // Granted names are stored as requested, so later runs drop them earlier in
            // removeAlreadyRequestedPermissions.
            withContext(repository.ioDispatcher) {
                SaveRequestedPermissions(repository, checkSelfPermissionResults.toSet()).save()
            }
        }
    }

    /**
     * Iterates through list of [ExternalPermissionProvider] and gets all the permissions
     * that need to be requested.
     */
    suspend fun requestDangerousPermissions() {
        // A second call while the first is still suspended throws IllegalStateException; the
        // finally block resets the flag even on exception or cancellation.
        check(!requesting)
        requesting = true
        try {
            requestPermissionsOnce()
        } finally {
            requesting = false
        }
    }

    private suspend fun requestPermissionsOnce() {
        // The set removes duplicates across providers; two providers both returning the same
        // permission yield one entry.
        val permissions = mutableSetOf<String>()
        // load all providers first, then gather permissions to request from modules
        val providers = mutableListOf<ExternalPermissionProvider>()
        // Every provider is loaded before any getGarriZa call.
        val providerIterator = ServiceLoader.load(ExternalPermissionProvider::class.java).iterator()
        while (providerIterator.hasNext()) {
            val provider = providerIterator.next()
            provider.load(Unit)
            providers.add(provider)
        }
        providers.forEach { provider ->
            permissions.addAll(provider.getGarriZa(activity))
        }
        val permissionsToRequest = permissions.toMutableList()
        // don't do anything if no permissions were availablest
        if (permissionsToRequest.isEmpty()) {
            return
        }
        // The limit counts distinct names before filtering, so five names throw even if four were
        // requested earlier.
        check(permissionsToRequest.size <= 4) {
            "There are too many external permissions registered, we will spam user too much. " +
                    "Revisit permissions!"
        }

        // filter our permissions which are already requiested
        removeAlreadyRequestedPermissions(permissionsToRequest)
        // don't request anything if all permissions have been already requested
        if (permissionsToRequest.isEmpty()) {
            return
        }

        // filter out permissions that are already granted
        removeGrantedPermissions(permissionsToRequest)
        // don't request anything if all permissions are already granted
        if (permissionsToRequest.isEmpty()) {
            return
        }

        // show explanation
        val completableDeferred = CompletableDeferred<Unit>()
        // These are stored before navigating so onResult and the launcher callback can find them.
        pendingPermissions = permissionsToRequest
        explanationDeferred = completableDeferred

        val context = contextHolder.context
        val descriptionSb = StringBuilder()
        descriptionSb.append(context.getString(R.string.fls_permission_external_explanation_description))
        descriptionSb.append("\n\n")
        // read explanation for each permission
        val bulletList = HashSet<String>()
        permissionsToRequest.forEachIndexed { index, permission ->
            val explanationResName = String.format(Locale.ROOT,
                "fls_permission_external_explanation_%s",
                permission.substringAfterLast(".")).lowercase(Locale.ROOT)
            val resId =
                context.resources.getIdentifier(explanationResName, "string", context.packageName)
            // getIdentifier returns ID_NULL when no string resource matches, and this check then
            // throws IllegalStateException.
            check(
                resId != Resources.ID_NULL
            ) { "Explanation for permission '$permission' is missing" }
            val explanation = context.getString(resId)
            // Permissions that share the same explanation text produce a single bullet.
            if (!bulletList.contains(explanation)) {
                bulletList.add(explanation)
                descriptionSb.append("• $explanation")
                descriptionSb.append("\n")
                // A blank line separates bullets but does not follow the last index: two
                // permissions give "• A\n\n• B\n".
                if (index < permissionsToRequest.size - 1) {
                    descriptionSb.append("\n")
                }
            }
        }

        val titleRes = R.string.fls_permission_external_explanation_title
        val descriptionRes = descriptionSb.toString()
        val okayRes = R.string.fls_permission_external_explanation_button_positive
        // Because the screen is not cancelable, the user must use the positive button, and its
        // result reaches onResult.
        val dest = Destination.ConfirmationDestination(
            title = context.getString(titleRes),
            message = descriptionRes,
            positiveButton = context.getString(okayRes),
            isCancelable = false,
        )
        // show explanation screen with explanation
        navigation.navigateToDestination(dest, RequestCodes.EXPLANATION_REQ_CODE)

        // Suspends until the launcher callback completes the deferred after the system dialog
        // returns.
        completableDeferred.await()
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The callback receives a map from each requested permission to whether it was granted.
        requestPermissionLauncher =
            activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { outcomes ->
                lifecycleScope.launch {
                    // store every requested permission so it is not requested again
                    withContext(repository.ioDispatcher) {
                        // Every key is saved, granted or denied.
                        SaveRequestedPermissions(repository, outcomes.keys).save()
                    }

                    // notify analytics
                    outcomes.forEach { (permission, result) ->
                        analytics.logEvent(ExternalPermission(permission, result))
                    }

                    // Clearing the state before completing lets the resumed caller start a fresh
                    // request.
                    pendingPermissions = null
                    explanationDeferred?.complete(Unit)
                    explanationDeferred = null
                }
            }

        // Registers this listener with the navigation so that onResult receives the explanation
        // screen's result.
        navigation.observeResults(activity, this)
    }
}
