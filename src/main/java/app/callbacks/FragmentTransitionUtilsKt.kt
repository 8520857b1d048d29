/*
 * Provides the default and reflectively created transition implementations, plus small helpers
 * that check an entry callback, look up a key by its value and set visibility on a list of views.
 */
package app.callbacks

import android.view.View
import androidx.fragment.app.Fragment
import app.collection.CompactMap
import app.collections.BidUtils
import app.transition.SupportTransitionImpl

@JvmField
val defaultImpl: TransitionImpl = PlatformTransitionImpl()

// Null when the support transition implementation cannot be instantiated
@JvmField
val reflectedImpl: TransitionImpl? =
    try {
        // Created through the no-argument constructor. Any Exception, including a failed cast to
        // TransitionImpl, leaves this null.
        SupportTransitionImpl::class.java.getDeclaredConstructor().newInstance() as TransitionImpl
    } catch (e: Exception) {
        null
    }

fun callSharedElementCallbacks(
    inFragment: Fragment, outFragment: Fragment,
    isPop: Boolean, sharedElements: CompactMap<String, View>,
    isStart: Boolean
) {
    // On pop the outgoing fragment's callback is checked; otherwise the incoming fragment's
    // callback is checked.
    if ((if (isPop) outFragment.enterTransitionCallback else inFragment.enterTransitionCallback) != null) {
        val sharedElementSources = sharedElements.map { it.value }
        val sharedElementNames = sharedElements.map { it.key }
    }
}

fun CompactMap<String, String>.findKeysForValue(value: String): String? {
    // For {a=x, b=y, c=x} and value x, the keys a and c are collected in iteration order, and [a,
    // c] is passed to BidUtils.firstOrNull.
    val result: MutableMap<String, String> =
        LinkedHashMap()
    for ((key1, value1) in this) {
        if (value1 == value) {
            result[key1] = value1
        }
    }
    return BidUtils.firstOrNull(
        result.map { it.key }
    ) as String?
}

fun setViewsVisibility(views: List<View>, visibility: Int) {
    for (view in views) {
        view.visibility = visibility
    }
}
