package com.ixtenix.inventory.navidad.core.display

import androidx.annotation.Keep

@Keep
enum class AdDisplayStrategies(val id: String) {
  BEST_RANK("best-rank"),
  ;

  companion object {

    /**
     * Matches the constant name, not id, ignoring case. "BEST_RANK" works, while "best-rank"
     * throws NoSuchElementException.
     */
    fun findByName(value: String): AdDisplayStrategies =
        values().first { it.name.equals(value, ignoreCase = true) }

    /** The strategy of the config's id ("best-rank"), or null for an id no strategy has. */
    fun fromValue(value: String): AdDisplayStrategies? = values().firstOrNull { it.id == value }
  }
}
