/*
 * A base screen that wraps subclass content in a shared layout with loading and error views,
 * driven by a DataViewModel's LiveData. onCreateView inflates the shell and inserts the content.
 * onViewCreated stores the input in the view model, starts loading, registers for
 * network-available reloads, and observes both results and safe-area changes. onDestroyView
 * unregisters the listener and drops view references, and results move the screen between loading,
 * content and error states.
 */
package ui.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.init.LoggerHolder
import app.ui.binding.DataFragmentBinding
import java.util.Objects
import kotlinx.coroutines.launch
import obstructions.DisplayObstructions
import obstructions.ObstructionsHolder

internal abstract class DataFragment<I, D> : Fragment() {

    abstract val input: I
    abstract val viewModel: DataViewModel<I, D>
    /**
     * DEFAULT (0) means no override: no background is set, and the whole content container serves
     * as the content view.
     */
    open val backgroundResource: Int
        get() = DEFAULT

    open val contentViewId: Int
        get() = DEFAULT

    var contentView: View? = null

    var binding: DataFragmentBinding? = null

    /**
     * Resolved on every access; requireActivity throws if the fragment is not attached.
     */
    private val displayObstructions: DisplayObstructions
        get() = ObstructionsHolder.forActivity(requireActivity())

    abstract fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View

    abstract fun showData(data: D)
    abstract fun showObstructions(obstructions: DisplayObstructions.SafeArea)

    /**
     * Hiding the loader makes the content visible but leaves the error view as it was.
     */
    fun showLoading(loading: Boolean) {
        binding?.run {
            if (loading) {
                contentView?.visibility = View.GONE
                errorView.visibility = View.GONE
                loadingIndicator.root.visibility = View.VISIBLE
            } else {
                contentView?.visibility = View.VISIBLE
                loadingIndicator.root.visibility = View.GONE
            }
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val viewBinding = DataFragmentBinding.inflate(inflater, container, false).also { binding = it }
        val createdView = createContentView(
            inflater,
            container,
            savedInstanceState
        )
        viewBinding.contentContainer.addView(createdView)

        backgroundResource.takeIf { it != DEFAULT }?.let {
            viewBinding.contentLayout.setBackgroundResource(it)
        }
        val contentId = contentViewId.takeIf { it != DEFAULT }
        // If the id is missing from the created view, findViewById returns null, so contentView
        // stays null and visibility changes skip it.
        contentView = if (contentId != null) {
            createdView.findViewById<View>(contentId)
        } else {
            viewBinding.contentContainer
        }

        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewModel.run {
            // Pairs with the addListener call in onViewCreated, so a destroyed view triggers no
            // reloads.
            connectivityObserver.removeListener(connectivityListener)
        }

        binding = null
        contentView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.run {
            // The input is stored first because the connectivity listener reloads from it; load
            // itself skips the request when a result without an error already exists.
            load(this@DataFragment.input.also { this.input = it })
            connectivityObserver.addListener(connectivityListener)
        }

        // Reset each time the view is created, so a recreated view can show the error view again.
        var contentShown = false
        viewModel.data.observe(viewLifecycleOwner) { result ->
            when {
                result.isLoading -> showLoading(true)
                else -> {
                    showLoading(false)
                    when {
                        result.data != null -> {
                            showData(result.data)
                            contentShown = true
                        }

                        // An error replaces the screen only when nothing has been shown in this
                        // view yet.
                        result.error != null && !contentShown -> {
                            // Throws NullPointerException if the logger holder is empty.
                            Objects.requireNonNull(LoggerHolder.logger)

                            contentView?.visibility = View.GONE
                            binding?.run {
                                loadingIndicator.root.visibility = View.GONE
                                errorView.visibility = View.VISIBLE
                            }
                        }

                        else -> {
                            // NO OP
                        }
                    }
                }
            }
        }

        // Collection runs in the view lifecycle scope and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            displayObstructions.safeAreaFlow.collect {
                showObstructions(it)
            }
        }
    }

    companion object {
        const val DEFAULT = 0
    }
}
