package app.promo.state

import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates

/**
 * Display state of a container; each transition returns the resulting state.
 */
interface DisplayStateMachine {
	fun isDisplaying(): Boolean
	fun transition(newState: ContainerDisplayStates): ContainerDisplayStates
}
