package com.ixtenix.inventory.navidad.core.common.running

import androidx.annotation.Keep

@Keep
enum class ContainerDisplayStates {
  /**
   * Resting states: STOP is hidden and paused, HIDE is hidden but resumed, PAUSE is shown but
   * paused, DISPLAYING is shown and resumed.
   */
  STOP {
    override fun next(newState: ContainerDisplayStates) =
        when (newState) {
          SHOW -> PAUSE
          RESUME -> HIDE
          else -> this
        }
  },
  HIDE {
    override fun next(newState: ContainerDisplayStates) =
        when (newState) {
          PAUSE -> STOP
          SHOW -> DISPLAYING
          else -> this
        }
  },
  PAUSE {
    override fun next(newState: ContainerDisplayStates) =
        when (newState) {
          RESUME -> DISPLAYING
          HIDE -> STOP
          else -> this
        }
  },
  /**
   * SHOW and RESUME are only inputs to next(). Never store them as the current state, since
   * calling next() on them throws.
   */
  SHOW {
    override fun next(newState: ContainerDisplayStates) = throw IllegalStateException()
  },
  RESUME {
    override fun next(newState: ContainerDisplayStates) = throw IllegalStateException()
  },
  DISPLAYING {
    override fun next(newState: ContainerDisplayStates) =
        when (newState) {
          PAUSE -> PAUSE
          HIDE -> HIDE
          else -> this
        }
  };

  abstract fun next(newState: ContainerDisplayStates): ContainerDisplayStates
}
