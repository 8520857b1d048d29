/*
 * Clears the user's data in two confirmed steps. clearUserData shows a confirmation dialog from
 * coroutineScope under request 155. A result with that request code and result code 2 runs
 * clearUserDataInternal, which starts clearUserDataOnBackend on backgroundScope and closes the
 * activity. The backend call is given clearApplicationData and showClearDataFailDialog as its two
 * callbacks, and which one runs is decided inside that call.
 */
package com.ixtenix.felis.userstate

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.talkingtomtimerush.R
import app.ads.EnvironmentInfo2
import app.api.UserStateApi
import app.navigation2.getNavigation
import app.userstate.clearUserDataOnBackend
import inject.Provider2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.Destination

class UserStateImpl(val activity: FragmentActivity,
                    val api: Provider2<UserStateApi>,
                    val commonQueryParamsProvider: CommonQueryParamsProvider,
                    val environmentInfo: EnvironmentInfo2,
                    private val backgroundScope: CoroutineScope,
                    private val coroutineScope: CoroutineScope
) : UserState {

    /**
     * Nothing is cleared here: the dialog is shown from coroutineScope, and clearUserDataInternal
     * runs only from the dialog's result listener.
     */
    override fun clearUserData() {
        coroutineScope.launch {
            showClearDataDialog(
                    activity,
                    RESULT_CODE_DATA_CLEAR_FIRST,
                    R.string.fls_user_state_clean_data_first_title,
                    R.string.fls_user_state_clean_data_first_content,
                    ::clearUserDataInternal
            )
        }
    }

    internal fun clearUserDataInternal() {
        // launch only schedules the backend call on backgroundScope, so activity.finish below runs
        // at once and waits neither for that call nor for either callback.
        backgroundScope.launch {
            clearUserDataOnBackend(::clearApplicationData, ::showClearDataFailDialog)
        }
        activity.finish()
    }

    /**
     * After the backend has cleared the user's data: the local data goes too (the system ends the
     * app's process).
     */
    fun clearApplicationData() {
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.clearApplicationUserData()
    }

    /**
     * The backend call failed: the user is told so, and the local data stays.
     */
    fun showClearDataFailDialog() {
        // The fail dialog is sent with request 157, but no listener in this class observes that
        // request code.
        activity.getNavigation().navigateToDestination(
                Destination.ConfirmationDestination(
                        title = activity.getString(R.string.fls_user_state_clean_data_fail_title),
                        message = activity.getString(R.string.fls_user_state_clean_data_fail_content),
                        positiveButton = activity.getString(R.string.fls_user_state_clean_data_fail_button)
                ),
                RESULT_CODE_DATA_CLEAR_FAIL
        )
    }

    /**
     * Registers a result listener, then opens a confirmation dialog under resultRequestId;
     * onPositiveClick runs only when that request comes back with result code 2.
     */
    internal fun showClearDataDialog(
            activity: FragmentActivity,
            resultRequestId: Int,
            @StringRes titleResId: Int,
            @StringRes textResId: Int,
            onPositiveClick: () -> Unit
    ) {
        // The listener ignores other request codes and stays registered for them. On its own code
        // it unregisters itself whatever the result code is, so at most one answer per dialog is
        // handled.
        val listener = object : Navigation.ResultListener {
            override fun onResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
                if (requestCode != resultRequestId) {
                    return false
                }

                activity.getNavigation().removeResultListener(this)
                // Any result code except 2 returns false and drops the action; for example, 1 or 3
                // leaves the data untouched.
                if (resultCode != 2) {
                    return false
                }
                onPositiveClick()
                return true
            }
        }
        // Observing before navigating puts the listener in place before the dialog can report its
        // result.
        activity.getNavigation().observeResults(activity, listener)

        val navigation = activity.getNavigation()
        // negativeButton carries the clean-data label and positiveButton the cancel label; the
        // dialog destination decides which result code each button produces.
        navigation.navigateToDestination(
                Destination.ConfirmationDestination(
                        title = activity.getString(titleResId),
                        message = activity.getString(textResId),
                        negativeButton = activity.getString(R.string.fls_user_state_clean_data_button),
                        positiveButton = activity.getString(R.string.fls_common_cancel)
                ),
                resultRequestId
        )
    }

    companion object {
        /**
         * Request codes that tie each dialog to its result; 155 is checked by the listener in
         * showClearDataDialog, and 157 goes out with the fail dialog.
         */
        private const val RESULT_CODE_DATA_CLEAR_FIRST = 155
        private const val RESULT_CODE_DATA_CLEAR_FAIL = 157
    }
}
