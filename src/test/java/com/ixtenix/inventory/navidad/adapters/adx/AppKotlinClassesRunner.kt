package com.ixtenix.inventory.navidad.adapters.adx

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric never loads `kotlin.*` classes in its sandbox, so the app's own merged classes that stand
 * in `kotlin.jvm.internal` (`g_2` and its neighbours, named with a small letter) would be loaded outside
 * it and fail to link against the sandbox's classes they take (a LinkageError). This runner loads those
 * in the sandbox, as the app's other classes are, and the Kotlin library still outside it.
 */
class AppKotlinClassesRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod?): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).apply {
            packagesToNotAcquire.remove("kotlin.")
            // Robolectric reuses a sandbox whose configuration is equal, and its equality reads this set, not
            // the packages: this class names the configuration as its own.
            doNotAcquireClass(AppKotlinClassesRunner::class.java.name)
            val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9') + listOf('_', '$', '.')
            val own = "kotlin.jvm.internal."
            // Every name under kotlin. except kotlin.jvm.internal.<g, m>...
            for (i in "kotlin.".length until own.length) chars.filter { it != own[i] }.forEach { doNotAcquirePackage(own.take(i) + it) }
            chars.filter { it !in "gm" }.forEach { doNotAcquirePackage(own + it) }
        }.build()
}
