package component

/**
 * MainActivity's per-activity graph under the name it reads: app/di5/MainComponentImpl, the only
 * per-activity graph of this version (ActivityComponent.create(activity) is its companion's create).
 */
typealias ActivityComponent = app.di5.MainComponentImpl
