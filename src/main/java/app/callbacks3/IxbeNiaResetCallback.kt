/*
 * Clears the binding's reward-available flag on every call, ignoring both the ad unit id and the
 * response.
 */
package app.callbacks3

import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl

class IxbeNiaResetCallback(val binding: IxbeNiaBindingImpl) : (String, Boolean) -> Unit {
    override fun invoke(adUnitId: String, response: Boolean) {
        binding.rewardAvailable.set(false)
    }
}
