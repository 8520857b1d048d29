package androidx.lifecycle

/** MutableLiveData under the short name the player code uses; l() (set the value) is f0_2's. */
open class h0_2<T> : f0_2<T> {
    constructor() : super()
    constructor(value: T) : super(value)
}
