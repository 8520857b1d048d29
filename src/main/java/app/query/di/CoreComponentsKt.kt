/*
 * Top-level accessors that look up each dependency on the shared component every time they are
 * read, so nothing is cached here. component must be assigned before any accessor is used,
 * otherwise the lateinit read throws.
 */
@file:JvmName("CoreComponentsKt")

package app.query.di

import app.AppComponent
import app.ServiceLocator
import app.ads.EnvironmentInfo
import app.performance.PerformanceTracker
import push.PushRegistration as AppStateTracker
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import engine.Analytics
import sdk.common.base.core.environment.AppInfo

internal lateinit var component: ServiceLocator

internal val analytics: Analytics
    get() = component.getDataStore()

internal val compliance: Compliance
    get() = component.getCompliance()

internal val config: Config
    get() = component.getConfig()

/**
 * This cast, and the one for coreDependencies, throws ClassCastException if component is a
 * ServiceLocator that is not an AppComponent.
 */
internal val applicationState: AppStateTracker
    get() = (component as AppComponent).pushDispatcher.get()

internal val environmentInfo: EnvironmentInfo
    get() = component.getEnvironmentInfo()

internal val coreDependencies: CoreDependencies
    get() = (component as AppComponent).eventLoggerProviderQ0.get()

internal val performanceTracker: PerformanceTracker
    get() = component.getPerformanceTracker()

internal val session: Session
    get() = component.getSession()

/** The app's own facts (version code...), from the hub's environment. */
fun getAppInfo(): AppInfo = component.getEnvironmentInfo()
