/*
 * Base fragment that wraps a subclass layout in a shared frame with loading, error and retry
 * views, and drives them from a DataViewModel's result LiveData. onViewCreated stores the input,
 * starts a non-forced load, registers the network listener and maps each result to the loading,
 * error or data state. onDestroyView removes the listener and clears every view reference.
 * Safe-area insets are forwarded to the subclass while the view lifecycle is active.
 */
package app.ui2

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.databinding.DataLayoutBinding
import app.ui2.DataViewModel.DataResult
import com.ixtenix.talkingtomtimerush.R
import kotlinx.coroutines.launch
import obstructions2.DisplayObstructions.SafeArea
import obstructions2.ObstructionsProvider

abstract class DataFragment<TInput, TData> : Fragment() {
    open val layoutResId: Int get() = 0
    /**
     * Zero makes setLoading show and hide the whole container; otherwise only this child of the
     * subclass layout is toggled.
     */
    open val contentViewId: Int get() = 0
    /**
     * When true, errors show an inline message and retry button instead of a dialog that finishes
     * the activity.
     */
    open val hasRetryButton: Boolean get() = false

    private var binding: DataLayoutBinding? = null
    private var contentView: View? = null
    private var errorDialog: AlertDialog? = null

    abstract fun getInput(): TInput
    abstract fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): ConstraintLayout
    abstract fun getViewModel(): DataViewModel<TInput, TData>
    abstract fun showData(data: TData?)
    abstract fun showObstruction(safeArea: SafeArea)

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataLayoutBinding.inflate(inflater, container)
        this.binding = binding

        val specificLayout = inflateLayout(inflater, container)
        val content = binding.container
        content.addView(specificLayout)

        if (layoutResId != 0) {
            binding.background.setBackgroundResource(layoutResId)
        }
        contentView = if (contentViewId != 0) {
            specificLayout.findViewById(contentViewId)
        } else {
            content
        }
        if (hasRetryButton) {
            binding.retryButton.setOnClickListener {
                getViewModel().load(getInput(), force = true)
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        getViewModel().apply {
            // The view model outlives the view, so the listener added in onViewCreated must be
            // removed here.
            connectivityObserver.removeListener(networkListener)
        }

        errorDialog?.let {
            // The dismiss listener is cleared first so that this dismissal does not finish the
            // activity.
            it.setOnDismissListener(null)
            it.dismiss()
        }
        errorDialog = null

        binding = null
        contentView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getViewModel().apply {
            // The input must be set before the listener is registered, because onNetworkAvailable
            // reads it through requireNotNull.
            input = getInput()
            // Not forced, so a view model that survived view recreation and holds a result without
            // an error keeps it.
            load(input as TInput, false)
            connectivityObserver.addListener(networkListener)

            result.observe(viewLifecycleOwner) { result: DataResult<TData?>? ->
                if (result!!.data == null) {
                    // A null emission from the data source gives data=null, error=null and
                    // isLoading=false, which reaches the empty branch and leaves the UI unchanged.
                    if (result.error == null) {
                        if (result.isLoading) {
                            showData(null)
                            setLoading(true)
                        } else {
                            // Should not happen.

                        }
                    } else {
                        // A repeated error replaces the earlier dialog without its listener
                        // firing, so dialogs do not stack.
                        errorDialog?.let {
                            it.setOnDismissListener(null)
                            it.dismiss()
                            errorDialog = null
                        }

                        if (hasRetryButton) {
                            setLoading(false)
                            binding!!.callToAction.setText(
                                R.string.loader_load_error
                            )
                            binding!!.statusContainer.visibility = View.VISIBLE
                            binding!!.retryButton.visibility = View.VISIBLE
                        } else {
                            // Without a retry button the error ends the screen: dismissing the
                            // dialog finishes the hosting activity.
                            errorDialog = AlertDialog.Builder(requireContext()).setTitle("Error")
                                .setMessage("An error occurred\n" + result.error.stackTraceToString())
                                .setOnDismissListener { this@DataFragment.requireActivity().finish() }
                                .show()
                        }
                    }
                } else {
                    val data: TData? = result.data
                    showData(data)
                    setLoading(false)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            ObstructionsProvider.forActivity(
                requireActivity()
            )
                .safeArea.collect {
                    showObstruction(it)
                }
        }
    }

    fun setLoading(loading: Boolean) {
        // Returns quietly when called after onDestroyView has cleared the binding.
        val binding = binding ?: return
        val loadingView = binding.loadingState.loadingView

        // Loading also hides the status text and retry button, so an old error panel does not
        // linger; stopping only restores content and hides the spinner.
        if (loading) {
            contentView?.visibility = View.GONE
            binding.statusContainer.visibility = View.GONE
            if (hasRetryButton) {
                binding.retryButton.visibility = View.GONE
            }
            loadingView.visibility = View.VISIBLE
        } else {
            contentView?.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
        }
    }
}
