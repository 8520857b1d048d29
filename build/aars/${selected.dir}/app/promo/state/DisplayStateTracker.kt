package app.promo.state

import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates

class DisplayStateTracker: DisplayStateMachine {
	/**
	 * Must be assigned before isDisplaying or transition, or access throws.
	 */
	lateinit var state: ContainerDisplayStates
	override fun isDisplaying(): Boolean {
		return state == ContainerDisplayStates.DISPLAYING
	}

	/**
	 * Serialises the read-then-replace of state across threads.
	 */
	@Synchronized
	override fun transition(newState: ContainerDisplayStates): ContainerDisplayStates {
		state = state.next(newState)
		return state
	}
}
