/*
 * A Function1 whose token picks the job: 0 is true when the NavController param's back stack map
 * has no entry for destination.i, 1 forwards the argument to a ValueCallback and returns Unit, and
 * any other token wraps the ViewOwner param in a new OwnerElement.
 */
package app.media.util

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import callbacks.ValueCallback
import kotlin.jvm.internal.Lambda
import platform.OwnerElement
import platform.ViewOwner

class ConfigurableLambda(
    val param: Any?,
    val token: Int,
) : Lambda<Any?>(1),
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val result = when (token) {
            0 -> {
                val destination = (p1 as NavDestination)
                !NavController.`access$getBackStackMap$p`(param as NavController).containsKey(destination.i)
            }

            1 -> {
                (param as ValueCallback).onValue(p1)
                Unit
            }

            else -> {
                OwnerElement(param as ViewOwner)
            }
        }
        return result
    }
}
