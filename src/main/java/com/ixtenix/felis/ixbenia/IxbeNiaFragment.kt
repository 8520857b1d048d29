/*
 * Displays the game wall built by the static IxbeNiaManager.manager. onCreateView returns that
 * manager's rootContainer instead of inflating a view. onViewCreated registers back handling and
 * reads the bundled default layout on the storage dispatcher. A configuration change rebuilds the
 * layout inside the same container, and a back press hides a visible wall.
 */
package com.ixtenix.felis.ixbenia

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.navigation2.getNavigation
import androidx.lifecycle.lifecycleScope
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.talkingtomtimerush.R
import gamewallhelpers.IxbeNiaHelper
import kotlinx.coroutines.launch

class IxbeNiaFragment : Fragment(R.layout.gw_main_view), Navigation.BackPressHandler {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        IxbeNiaManager.manager?.let { manager ->
            manager.rootContainer?.run {
                removeAllViews()
                // createLayout rereads is_portrait, so the new layout picks the list direction and
                // arrows for the new orientation.
                manager.layout = manager.createLayout()
                addView(manager.layout)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws when manager or rootContainer is null, so show() must run before this fragment is
        // created.
        return IxbeNiaManager.manager?.rootContainer as FrameLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navigation = getNavigation()
        navigation.observeBackPress(viewLifecycleOwner, this)
        IxbeNiaManager.manager?.let { manager ->
            viewLifecycleOwner.lifecycleScope.launch {
                manager.loadDefaultLayout()
            }
        }
    }

    override fun handleBackPress(): Boolean {
        IxbeNiaManager.manager?.run {
            if (layout != null && !isHidden) {
                callback?.run {
                    onHeaderShown()
                    onHeaderHidden()
                }
                IxbeNiaHelper.applyWindowFlags(activity, true)
                hide(false)
            }
        }
        // Returns false in every case, even after hiding the wall.
        return false
    }
}
