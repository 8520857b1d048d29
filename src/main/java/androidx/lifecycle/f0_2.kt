package androidx.lifecycle

/**
 * MutableLiveData under the short name the player code uses, with its short member names: d() reads
 * the value, l() sets it, e() observes for a lifecycle owner, f() observes forever, j() drops one
 * observer, k() drops an owner's observers.
 */
abstract class f0_2<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    fun d(): T? = value

    fun l(value: T?) {
        setValue(value)
    }

    fun e(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)

    fun f(observer: Observer<in T>) = observeForever(observer)

    fun j(observer: Observer<in T>) = removeObserver(observer)

    fun k(owner: LifecycleOwner) = removeObservers(owner)
}
