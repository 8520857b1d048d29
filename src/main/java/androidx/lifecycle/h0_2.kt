package androidx.lifecycle

/** MutableLiveData under the short name the player code uses: l() sets the value. */
open class h0_2<T> : f0_2<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    fun l(value: T) {
        setValue(value)
    }
}
