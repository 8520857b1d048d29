/*
 * Fragment without a view that asks the system for one manifest permission and returns the answer
 * as a navigation result. The result bundle holds the Permission and a "granted" flag, which
 * PermissionController reads.
 */
package com.ixtenix.felis.permissions

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.callbacks4.SystemPermissionFragmentArgs
import app.navigation2.getNavigation

class SystemPermissionFragment : Fragment() {
    private val args: SystemPermissionFragmentArgs by navArgs()

    private fun onSystemRequestResult(isAllowed: Boolean) {
        getNavigation().apply {
            setResult(
                Activity.RESULT_OK,
                bundleOf(
                    "permission" to
                        Permission.fromManifestPermission(args.manifestPermission),
                    "granted" to isAllowed
                )
            )

            canNavigateBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A cancelled result with granted set to false is stored first, so leaving before the
        // system answers still reports a denial.
        getNavigation().setResult(
            Activity.RESULT_CANCELED,
            bundleOf(
                "permission" to Permission.fromManifestPermission(args.manifestPermission),
                "granted" to false
            )
        )

        val requestLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                onSystemRequestResult(it)
            }
        // The prompt is launched only on first creation; after recreation, the launcher registered
        // again receives the answer from the earlier request.
        savedInstanceState ?: requestLauncher.launch(args.manifestPermission)
    }

    companion object
}
