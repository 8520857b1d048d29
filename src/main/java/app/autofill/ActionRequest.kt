package app.autofill

import options.ActionOptions

/**
 * Holds autofill items, optional options and a callback that takes a String value.
 */
internal class ActionRequest(val items: List<ActionItem> = emptyList(), val options: ActionOptions? = null, val callback: ((String) -> Unit)?) {

    companion object {
        private var idCounter = 0

        // locked on the companion so that concurrent instances draw distinct ids
        private fun generateId(): Int = synchronized(this) {
            // Pre-increment, so the first id is 1.
            val i = ++idCounter
            i
        }
    }

    init {
        generateId()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ActionRequest) {
            return false
        }
        if (items != other.items) {
            return false
        }
        if (options != other.options) {
            return false
        }
        // Callbacks match only by identity, so two separately created but identical lambdas make
        // the requests unequal.
        return callback === other.callback
    }

    override fun hashCode(): Int {
        var result = items.hashCode()
        result = 31 * result + (options?.hashCode() ?: 0)
        result = 31 * result + (callback?.hashCode() ?: 0)
        return result
    }

}
